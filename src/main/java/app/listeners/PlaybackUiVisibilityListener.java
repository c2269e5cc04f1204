/*
 * Hides the system UI again whenever its visibility changes and DisplayUtils.shouldHideSystemUi
 * says it should stay hidden.
 */
package app.listeners;

import android.view.View;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.util.DisplayUtils;

public final class PlaybackUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final PlaybackActivity activity;

    public PlaybackUiVisibilityListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        PlaybackActivity activity = this.activity;
        // Any exception from the check or from hiding is swallowed, and the bars are left as they
        // are.
        try {
            if (DisplayUtils.shouldHideSystemUi(activity)) {
                activity.hideSystemUi();
            }
        } catch (Exception ignored) {
        }
    }
}
