/*
 * Holds the EPG activity for the guide view's listener interface; it declares no methods and only
 * stores that reference.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.GuideView;

public final class EpgGuideListener implements GuideView.Listener {
    public final EpgActivity activity;

    public EpgGuideListener(EpgActivity activity) {
        this.activity = activity;
    }
}
