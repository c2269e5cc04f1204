/*
 * Holds the EPG activity for the guide view's callback interface; it declares no methods and only
 * stores that reference.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.GuideView;

public final class EpgGuideCallback implements GuideView.Callback {
    public final EpgActivity activity;

    public EpgGuideCallback(EpgActivity activity) {
        this.activity = activity;
    }
}
