package app.listeners;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class PlaybackFragmentAttachTask implements Runnable {
    public final PlaybackActivity activity;

    @Override
    public final void run() {
        PlaybackActivity playback = this.activity;
        // There is nothing to show when no overlay fragment is set.
        if (playback.overlayFragment != null) {
            // Any failure while running the fade-in transaction is swallowed, so the overlay may
            // simply not appear.
            try {
                b.l.b.o manager = playback.A();
                b.l.b.a_2 transaction = new b.l.b.a_2(manager);
                transaction.k(R.anim.fadein, R.anim.fadeout);
                transaction.i(playback.overlayFragment);
                transaction.e();
            } catch (Throwable ignored) {
            }
        }
    }

    public PlaybackFragmentAttachTask(PlaybackActivity activity) {
        this.activity = activity;
    }
}
