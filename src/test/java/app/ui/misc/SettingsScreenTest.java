/*
 * Robolectric tests for SettingsFragment, hosted in a plain FragmentActivity and added in an
 * instance initializer, so each test starts with the fragment attached. enter idles the main
 * looper, finds the PIN dialog by its "pin_dialog" tag, and hands a PIN straight to the dialog's
 * listener. The tests cover changing the PIN and clearing all app data.
 */
package app.ui.misc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.work.*;

import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.model.services.MainService;
import com.pa.playlist.presentation.view.activity.StartupActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.data.LockSettings;
import app.tv.core.ui.view.fragment.PinDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    SettingsFragment settings = new SettingsFragment();

    {
        // commitNow attaches the fragment synchronously, so findPreference works as soon as a test
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(settings, null).commitNow();
    }

    PinDialog enter(String pin) {
        // Idles first so the dialog shown by the preceding click or entry has been added before
        // the lookup.
        ShadowLooper.idleMainLooper();
        PinDialog dialog = (PinDialog) activity.getSupportFragmentManager().findFragmentByTag("pin_dialog");
        dialog.listener.onPinEntered(dialog, pin);
        return dialog;
    }

    @Test
    public void changingThePinAsksTheCurrentOneThenStoresTheNewOne() {
        LockSettings.getInstance().pin = "1234";
        settings.findPreference("change_pin").performClick();
        PinDialog current = enter("0000");
        // A wrong PIN keeps the same dialog open with an error message.
        assertEquals("Invalid PIN", current.errorView.getText().toString());
        // The correct current PIN clears the in-memory PIN. enter looked the dialog up before
        // entering, so it returns the first dialog.
        assertSame(current, enter("1234"));
        assertNull(LockSettings.getInstance().pin);
        // The next lookup finds a new dialog for the new PIN; entering "4321" saves it under "pin"
        // in the default shared preferences and shows a toast.
        assertNotSame(current, enter("4321"));
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(activity).getString("pin", null));
        assertEquals("PIN Code set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingDataWipesEverythingAndRestartsInANewTask() throws Exception {
        WorkManager work = WorkManager.getInstance(activity);
        // The one-hour delay keeps the "parse-epg" work enqueued, so clearing has something to
        // cancel.
        work.enqueueUniqueWork("parse-epg", ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(ListenableWorker.class)
                .setInitialDelay(1, TimeUnit.HOURS).build());
        AppDatabase db = AppDatabase.getInstance(activity);
        // Opening a writable database creates the database file, so the test can check that it
        // gets deleted.
        db.getOpenHelper().getWritableDatabase();
        new File(activity.getCacheDir(), "image_manager_disk_cache").mkdir();
        // A cache directory and a file in the files directory give the wipe something to remove.
        new File(activity.getFilesDir(), "locked.json").createNewFile();

        settings.findPreference("clear_data").performClick();
        // Waits up to 250 rounds of 20 ms for the clearing to finish the activity.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("parse-epg").get().get(0).getState());
        // The database must be closed and its file deleted.
        assertFalse(db.isOpen() || activity.getDatabasePath("tv_database").exists());
        // The cache and files directories must both end up empty.
        assertEquals(0, activity.getCacheDir().list().length + activity.getFilesDir().list().length);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, so StartupActivity starts in a fresh
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
