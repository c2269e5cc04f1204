/*
 * Runnable that, each time it runs, makes the EPG activity reload its programs through
 * loadPrograms.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;

public final class EpgRefreshTask implements Runnable {
    public final EpgActivity activity;

    @Override
    public final void run() {
        EpgActivity epg = this.activity;
        epg.loadPrograms();
    }

    public EpgRefreshTask(EpgActivity activity) {
        this.activity = activity;
    }
}
