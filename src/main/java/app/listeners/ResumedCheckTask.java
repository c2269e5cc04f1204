/*
 * Runnable that opens StartupActivity and finishes the playback activity, but only while that
 * activity is resumed. In any other lifecycle state it does nothing.
 */
package app.listeners;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class ResumedCheckTask implements Runnable {
    public final PlaybackActivity activity;

    @Override
    public final void run() {
        PlaybackActivity activity = this.activity;
        // RESUMED is the highest lifecycle state, so the comparison holds only when the activity
        // is resumed.
        if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
            activity.startActivity(new Intent(activity, StartupActivity.class));
            activity.finish();
        }
    }

    public ResumedCheckTask(PlaybackActivity activity) {
        this.activity = activity;
    }
}
