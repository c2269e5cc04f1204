/*
 * Runnable that shows the playback activity's overlay fragment with fade-in and fade-out
 * animations. It does nothing when there is no overlay fragment. Any exception from the
 * transaction, such as committing after the state was saved, is swallowed.
 */
package app.listeners;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class PlaybackFragmentAttachTask implements Runnable {
    public final PlaybackActivity activity;

    @Override
    public final void run() {
        PlaybackActivity playback = this.activity;
        if (playback.overlayFragment != null) {
            try {
                FragmentManager manager = playback.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Custom animations must be set before show for them to apply to that operation.
                transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
                transaction.show(playback.overlayFragment);
                transaction.commit();
            } catch (Throwable ignored) {
            }
        }
    }

    public PlaybackFragmentAttachTask(PlaybackActivity activity) {
        this.activity = activity;
    }
}
