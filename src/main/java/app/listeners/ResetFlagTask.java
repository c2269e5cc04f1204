/*
 * Runnable that clears the shared Duplicate.inProgress flag; run does not use the stored activity.
 */
package app.listeners;

import app.tv.core.data.model.remote.Duplicate;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class ResetFlagTask implements Runnable {
    public final PlaybackActivity activity;

    @Override
    public final void run() {
        Duplicate.inProgress.set(false);
    }

    public ResetFlagTask(PlaybackActivity activity) {
        this.activity = activity;
    }
}
