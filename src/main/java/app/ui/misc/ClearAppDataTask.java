/*
 * Callable that wipes the app's local state and returns true. It stops the main service, cancels
 * the unique work, closes and deletes the database, clears Glide's disk cache and empties the
 * cache and files directories. Glide requires disk cache clearing to run off the main thread, so
 * this belongs on a background scheduler.
 */
package app.ui.misc;

import android.app.Activity;
import android.content.Intent;

import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.model.services.MainService;

import androidx.room.RoomDatabase;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;

import java.util.concurrent.Callable;

public final class ClearAppDataTask implements Callable {
    public final Activity activity;

    public ClearAppDataTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        Activity context = this.activity;
        context.stopService(new Intent(context, MainService.class));

        final WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        // This check comes before anything is deleted, so a missing WorkManager leaves the
        // database and files untouched, though the service is already stopped.
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        } else {
            // Cancel the EPG parsing work
            workManager.cancelUniqueWork("parse-epg");
            RoomDatabase db = AppDatabase.getInstance(context.getApplicationContext());

            // Close the database before deleting it
            if (db.isOpen()) {
                db.close();
            }

            // Both static references are cleared along with the close, so nothing keeps the closed
            // database reachable through them.
            AppDatabase.instance = null;
            AppDatabase.epgInstance = null;
            context.deleteDatabase("tv_database");
            Glide.get(context).clearDiskCache();

            // Failures while deleting the directories are swallowed, so the call still returns
            // true after a partial wipe.
            try {
                SettingsFragment.deleteRecursively(context.getCacheDir());
                SettingsFragment.deleteRecursively(context.getFilesDir());
            } catch (Exception e) {
            }

            return true;
        }
    }
}
