/*
 * Holds the startup activity for the initializer WebView's callback interface; it declares no
 * methods and only stores that reference.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.StartupActivity;
import com.pa.playlist.ui.InitializerWebView;

public final class InitializerCallback implements InitializerWebView.Callback {
    public final StartupActivity activity;

    public InitializerCallback(StartupActivity activity) {
        this.activity = activity;
    }
}
