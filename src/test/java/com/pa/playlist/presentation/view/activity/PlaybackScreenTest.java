/*
 * Runs the playback activity under Robolectric with three seeded channels: ids 1 and 3 in News,
 * and id 2 in Sports as a favourite at position 4. setUp resets static state that outlives a test
 * instance: the selected channel and the shared lock settings, which get PIN "1234", locked, with
 * no locked groups. start launches the activity with playlist and group positions, then waits for
 * its loaded flag. enterPin answers the PIN dialog fragment, column reads a column of row id 1,
 * and write, read and spoil handle the app's JSON files. The tests cover playback and system UI,
 * saved position, favourite and lock toggles with failed-save rollback, the PIN gate, control
 * focus, the menu, and an empty playlist.
 */
package com.pa.playlist.presentation.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.function.BooleanSupplier;

import app.data.LockSettings;
import app.data.entities.Channel;
import app.tv.core.data.model.remote.Duplicate;
import app.tv.core.ui.view.fragment.*;
import app.ui.misc.*;

@RunWith(RobolectricTestRunner.class)
public class PlaybackScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    /**
     * Mirrors row id 1 and is passed to the toggle calls; one test replaces it with the channel
     * the activity actually selected.
     */
    Channel news = new Channel();

    @Before
    public void setUp() {
        // The static field carries over from earlier tests unless cleared here.
        PlaybackActivity.selectedChannel = null;
        LockSettings.getInstance().pin = "1234";
        LockSettings.getInstance().unlocked = false;
        LockSettings.getInstance().lockedGroups.clear();
        // Creates Channel 1, Channel 2 and Channel 3 with urls u1.m3u8 to u3.m3u8; only id 2 is in
        // Sports and a favourite.
        for (int id = 1; id <= 3; id++) {
            ContentValues v = new ContentValues();
            v.put("name", "Channel " + id);
            v.put("group_title", id == 2 ? "Sports" : "News");
            v.put("url", "u" + id + ".m3u8");
            v.put("locked", 0);
            v.put("is_favorite", id == 2);
            v.put("favorite_position", id == 2 ? 4 : 0);
            // 5 is SQLiteDatabase.CONFLICT_REPLACE.
            db.getOpenHelper().getWritableDatabase().insert("channel", 5, v);
        }
        news.id = 1;
        news.name = "Channel 1";
        news.group = "News";
        news.url = "u1";
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    long column(String column) {
        // simpleQueryForLong reads the first column of the first row, so it throws if row id 1 is
        // missing.
        return db.getOpenHelper().getReadableDatabase().compileStatement("SELECT " + column + " FROM channel WHERE id = 1").simpleQueryForLong();
    }

    void write(String file, String text) throws Exception {
        // getFileStreamPath resolves the name in the app's private files directory, and
        // Files.write replaces any existing content.
        java.nio.file.Files.write(app.getFileStreamPath(file).toPath(), text.getBytes());
    }

    String read(String file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath(file).toPath()));
    }

    /** A file that isn't a map: reading it fails the save. */
    void spoil(String file) throws Exception {
        write(file, "[1]");
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Allows up to 250 rounds of idling plus a 20 ms sleep, about 5 seconds in all.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    ActivityController<PlaybackActivity> start(int playlistPosition, int groupPosition) throws Exception {
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, new Intent(app,
                PlaybackActivity.class).putExtra("playlist_position", playlistPosition).putExtra("group_position", groupPosition)).setup();
        waitFor(() -> controller.get().loaded);
        // One more idle runs the work the activity posts once it has loaded.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    void enterPin(PlaybackActivity a) {
        // Idling first lets the dialog fragment attach. The correct PIN is then passed straight to
        // its listener rather than typed.
        ShadowLooper.idleMainLooper();
        PinDialog dialog = (PinDialog) a.getSupportFragmentManager().findFragmentByTag("pin_dialog");
        dialog.listener.onPinEntered(dialog, "1234");
    }

    static String next(Activity a) {
        // Throws NullPointerException if the activity started nothing.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playsThePlaylistPositionWithTheSystemUiHidden() throws Exception {
        PlaybackActivity a = start(1, 1).get();
        waitFor(() -> PlaybackActivity.selectedChannel != null);
        // Group position 1 is News, whose channels are 1 and 3, so playlist position 1 plays
        // u3.m3u8.
        assertEquals("u3.m3u8", a.playerFragment.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertFalse(a.playlistFragment.isHidden());
        View decor = a.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Clearing the flags and dispatching the change lets the activity's listener hide the
        // system UI again.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // With the listener removed, closing the exit dialog with its negative button must itself
        // hide the system UI again.
        decor.setOnSystemUiVisibilityChangeListener(null);
        decor.setSystemUiVisibility(0);
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void keepsThePlaceAndIgnoresAStringThatDoesNotDecode() throws Exception {
        ActivityController<PlaybackActivity> first = start(-1, -1);
        assertNull(first.get().playerFragment.currentItem);
        first.get().currentState.position = 4321;
        // Pausing and stopping saves the state to preferences in the background, so the test waits
        // for the key.
        first.pause().stop();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        waitFor(() -> preferences.contains("playback_state"));
        assertEquals(4321, start(-1, -1).get().currentState.position);
        preferences.edit().putString("playback_state", "not base64!").commit();
        // A stored value that is not Base64 is ignored, and the next start begins at position 0.
        assertEquals(0, start(-1, -1).get().currentState.position);
    }

    @Test
    public void favouriteIsSavedAndAFailedSaveRevertsIt() throws Exception {
        PlaybackActivity a = start(0, 0).get();
        // The assignment inside the lambda makes news the activity's own selected channel, so
        // later toggles act on that object.
        waitFor(() -> (news = PlaybackActivity.selectedChannel) != null);
        // Menu row 3 marks the playing channel as a favourite.
        open(a, 3);
        waitFor(() -> column("is_favorite") == 1);
        assertEquals("★ Channel 1", ((android.widget.TextView) a.findViewById(R.id.channel_name)).getText().toString());
        // The test expects position 5, one past Channel 2's position 4.
        assertEquals(5, column("favorite_position"));
        // Seeding the sync file with an entry shows whether the unfavourite removes it.
        write("favorites_sync.json", "{\"Channel 1\":5}");
        a.toggleFavorite(news);
        waitFor(() -> column("is_favorite") == 0);
        assertFalse(read("favorites_sync.json").contains("Channel 1"));
        news.isFavorite = true;
        // The channel is marked a favourite and the sync file is spoiled, so the unfavourite save
        // fails. The test then expects the flag restored to true and a toast.
        spoil("favorites_sync.json");
        a.toggleFavorite(news);
        waitFor(() -> news.isFavorite);
        assertEquals("Could not add to favorite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockTogglesBehindThePinAndAFailedSaveReverts() throws Exception {
        PlaybackActivity.selectedChannel = news;
        PlaybackActivity a = start(0, 1).get();
        a.toggleLock(news, 0);
        enterPin(a);
        // Confirming the PIN locks the channel, and the control's button switches to offer
        // unlocking.
        assertEquals("Locked `Channel 1`", ShadowToast.getTextOfLatestToast());
        assertEquals("Unlock", a.playerFragment.controlView.lockButton.getText().toString());
        waitFor(() -> column("locked") == 1);
        // Group locked: no lock control; the unlock fails to save and is reverted.
        LockSettings.getInstance().lockedGroups.add("News");
        // Spoiling the lock file makes this unlock fail to save, so news.locked must return to
        // true.
        spoil("locked.json");
        a.toggleLock(news, -1);
        enterPin(a);
        assertEquals(View.GONE, a.playerFragment.controlView.lockableControls.getVisibility());
        waitFor(() -> news.locked);
        assertEquals("Could not lock channel", ShadowToast.getTextOfLatestToast());
        // With both fragments gone, the toggle must still save; the seeded entry in locked.json
        // has to disappear.
        a.playlistFragment = null;
        a.playerFragment = null;
        write("locked.json", "{\"Channel 1\":true}");
        a.toggleLock(news, 2);
        enterPin(a);
        waitFor(() -> column("locked") == 0);
        assertFalse(read("locked.json").contains("Channel 1"));
    }

    @Test
    public void aLockedChannelPlaysOnlyAfterTheRightPin() throws Exception {
        news.locked = true;
        PlaybackActivity.selectedChannel = news;
        PlaybackActivity a = start(-1, -1).get();
        PinDialog dialog = (PinDialog) a.getSupportFragmentManager().findFragmentByTag("pin_dialog");
        // A wrong PIN shows an error and leaves nothing playing.
        dialog.listener.onPinEntered(dialog, "0000");
        assertEquals("Invalid PIN", dialog.errorView.getText().toString());
        assertNull(a.playerFragment.currentItem);
        enterPin(a);
        assertSame(news, a.playerFragment.currentItem);
        // Unlocked once: no PIN asked again.
        a.playerFragment.currentItem = null;
        // Once the right PIN has been given, startPlayback plays the locked channel without a new
        // dialog.
        a.startPlayback();
        assertSame(news, a.playerFragment.currentItem);
    }

    @Test
    public void controlClickClosesTheControlsAndRefocusesThePlayer() throws Exception {
        PlaybackActivity.selectedChannel = news;
        PlaybackActivity a = start(-1, -1).get();
        PlayerFragment player = a.playerFragment;
        player.controlView.show();
        View groups = a.playlistFragment.getView().findViewById(R.id.playlist_groups);
        groups.requestFocus();
        assertTrue(groups.isFocused());
        // The lock button is clicked while focus sits in the playlist groups. The controls must
        // close, focus must return to the player's target, and the PIN dialog must open.
        player.controlView.lockButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.controlView.isShowing());
        assertTrue(player.focusTarget.isFocused());
        assertNotNull(player.getParentFragmentManager().findFragmentByTag("pin_dialog"));
    }

    Object open(PlaybackActivity a, int row) {
        // Clicks a menu row and returns whatever fragment then fills the screen container.
        a.menu.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    @Test
    public void menuLeadsToGuideSearchAndSettings() throws Exception {
        PlaybackActivity a = start(-1, -1).get();
        assertEquals("Guide", ((HudItem) a.menu.getAdapter().getItem(0)).title);
        assertTrue(open(a, 2) instanceof SettingsFragment);
        assertTrue(open(a, 1) instanceof SearchFragmentLegacy);
        open(a, 0);
        // The Guide row starts the guide activity instead of placing a fragment.
        assertEquals(EpgActivity.class.getName(), next(a));
    }

    @Test
    public void emptyPlaylistReturnsToStartupAndLeavingClearsTheFlag() throws Exception {
        // With the channel table empty, the activity sends the user to the startup screen.
        db.getOpenHelper().getWritableDatabase().delete("channel", null, null);
        ActivityController<PlaybackActivity> controller = start(-1, -1);
        assertEquals(StartupActivity.class.getName(), next(controller.get()));
        Duplicate.inProgress.set(true);
        // Destroying the activity must reset the shared inProgress flag.
        controller.pause().stop().destroy();
        assertFalse(Duplicate.inProgress.get());
    }
}
