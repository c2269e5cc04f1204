package app.ui.misc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.work.*;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.model.services.MainService;
import com.pa.playlist.presentation.view.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.LockSettings;
import app.tv.core.ui.view.fragment.PinDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    PlaybackActivity activity;
    SettingsFragment settings;

    /** Only stands in the "parse-epg" queue. */
    public static class IdleWorker extends Worker {
        public IdleWorker(Context c, WorkerParameters p) { super(c, p); }
        @Override public Result doWork() { return Result.success(); }
    }

    @Before
    public void setUp() throws Exception {
        LockSettings.getInstance().pin = "1234";
        ContentValues v = new ContentValues();
        v.put("name", "News One");
        v.put("group_title", "News");
        for (String c : new String[] {"id", "locked", "is_favorite", "favorite_position"}) v.put(c, c.equals("id") ? 1 : 0);
        db.getOpenHelper().getWritableDatabase().insert("channel", SQLiteDatabase.CONFLICT_REPLACE, v);
        activity = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        waitFor(() -> activity.loaded);
        activity.showSettings();
        ShadowLooper.idleMainLooper();
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    PinDialog enter(String pin) {
        PinDialog dialog = (PinDialog) activity.getSupportFragmentManager().findFragmentByTag("pin_dialog");
        for (char c : pin.toCharArray()) dialog.passCodeView.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', null);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void changingThePinAsksTheCurrentOneThenStoresTheNewOne() {
        settings.findPreference("change_pin").performClick();
        ShadowLooper.idleMainLooper();
        PinDialog current = enter("0000");
        assertEquals("Invalid PIN", current.errorView.getText().toString());
        assertSame(current, enter("1234"));
        assertNull(LockSettings.getInstance().pin);
        assertNotSame(current, enter("4321"));
        assertEquals("4321", LockSettings.getInstance().pin);
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(app).getString("pin", null));
        assertEquals("PIN Code set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingDataWipesEverythingAndRestartsInANewTask() throws Exception {
        WorkManager work = WorkManager.getInstance(app);
        work.enqueueUniqueWork("parse-epg", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(IdleWorker.class).setInitialDelay(1, TimeUnit.HOURS).build()).getResult().get();
        assertTrue(new File(app.getCacheDir(), "image_manager_disk_cache/a").mkdirs());
        assertTrue(new File(app.getFilesDir(), "locked.json").createNewFile());

        settings.findPreference("clear_data").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(activity::isFinishing);
        assertFalse(progress.isShowing());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("parse-epg").get().get(0).getState());
        assertFalse(db.isOpen());
        assertNull(AppDatabase.instance);
        assertFalse(app.getDatabasePath("tv_database").exists());
        assertEquals(0, app.getCacheDir().list().length + app.getFilesDir().list().length);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
