/*
 * Runnable that has the startup activity's WebView run a script clicking the page's activate
 * action. It does nothing when the WebView is null, and any error thrown by the call is swallowed.
 */
package app.listeners;

import android.webkit.WebView;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class ActivateJavascriptTask implements Runnable {
    public final StartupActivity activity;

    @Override
    public final void run() {
        WebView webView = this.activity.mWebView;
        if (webView != null) {
            try {
                // The result callback is null, so whatever the script returns is discarded.
                webView.evaluateJavascript("window.app.dataTvActivateAction.click();", null);
            } catch (Throwable ignored) {
            }
        }
    }

    public ActivateJavascriptTask(StartupActivity activity) {
        this.activity = activity;
    }
}
