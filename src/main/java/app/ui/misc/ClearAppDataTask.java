package app.ui.misc;

import android.app.Activity;
import android.content.Intent;

import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.model.services.MainService;

import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

/**
 * Wipes local app data: it stops the service, cancels EPG parsing, closes and deletes the
 * database, then clears the cache and files directories.
 */
public final class ClearAppDataTask implements Callable {
    public final Activity activity;

    public ClearAppDataTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        Activity context = this.activity;
        context.stopService(new Intent(context, MainService.class));

        final b.f0.v.l workManager = b.f0.v.l.b();
        // This throws instead of returning when WorkManager is unavailable, so nothing has been
        // deleted at that point.
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        } else {
            // Cancel the EPG parsing work
            final b.f0.v.t.b_2 runnable = new b.f0.v.t.b_2(workManager, "parse-epg", true);
            b.f0.v.t.p.b_2 taskExecutor = (b.f0.v.t.p.b_2) workManager.d;
            taskExecutor.a.execute(runnable);
            b.w.i_2 db = AppDatabase.getInstance(context.getApplicationContext());

            // Close the database before deleting it
            if (db.j()) {
                Lock writeLock = db.i.writeLock();
                try {
                    writeLock.lock();
                    b.w.g_2 tracker = db.e;
                    b.w.h_2 pending = tracker.k;
                    if (pending != null) {
                        // The compare-and-set lets the pending runnable be submitted at most once.
                        if (pending.i.compareAndSet(false, true)) {
                            pending.g.execute(pending.m);
                        }
                        tracker.k = null;
                    }

                    db.d_4.close();
                } finally {
                    writeLock.unlock();
                }
            }

            // The singletons are cleared so the next getInstance call opens a fresh database
            // rather than the closed one.
            AppDatabase.instance = null;
            AppDatabase.epgInstance = null;
            context.deleteDatabase("tv_database");
            d.d.a.e_2.g(context).e();

            // Failures while deleting files are ignored, and the task still returns true.
            try {
                SettingsFragment.deleteRecursively(context.getCacheDir());
                SettingsFragment.deleteRecursively(context.getFilesDir());
            } catch (Exception e) {
            }

            return true;
        }
    }
}
