/*
 * Runs the playback screen's playlist panel under Robolectric. It seeds "News One" in News, with a
 * programme spanning 0 to Long.MAX_VALUE so it always airs, and "Sport" in Sports with no url.
 * start opens the screen on group position 1 (News) and waits until the three groups are listed
 * and a channel is playing. type idles, finds the PIN dialog and presses digit keys on its
 * passcode view. One test covers setting the PIN and locking or unlocking groups through saved
 * preferences; the other covers group contents, the current programme and the now-playing label.
 */
package com.pa.playlist.presentation.view.fragments;

import static org.junit.Assert.*;

import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.tv.core.ui.view.adapter.ChannelAdapter;
import app.tv.core.ui.view.fragment.PinDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPinTest {
    Context app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    PlaybackActivity a;

    @Before
    public void setUp() {
        PlaybackActivity.selectedChannel = null;
        insert("channel", "name", "News One", "group_title", "News", "url", "u.m3u8", "channel_tvg_id", "n1", "locked", 0, "is_favorite", 0, "favorite_position", 0);
        insert("channel", "name", "Sport", "group_title", "Sports", "locked", 0, "is_favorite", 0, "favorite_position", 0);
        insert("program", "channel_tvg_id", "n1", "title", "Morning News", "start", 0, "end", Long.MAX_VALUE);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    void insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        // Every value is stored as its String.valueOf text, so Long.MAX_VALUE is written as its
        // decimal digits.
        db.getOpenHelper().getWritableDatabase().insert(table, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Thread.sleep sits in the loop's update, so each round idles the main looper and then
        // sleeps 20 ms, for about 5 seconds at most.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++, Thread.sleep(20)) ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The playback screen in the group "News". */
    PlaylistFragment start() throws Exception {
        Intent intent = new Intent(app, PlaybackActivity.class).putExtra("group_position", 1).putExtra("playlist_position", 0);
        a = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        // The three groups are Favorites at position 0, News at 1 and Sports at 2.
        waitFor(() -> a.playlistFragment.groupAdapter.getCount() == 3 && a.playerFragment.currentItem != null);
        return a.playlistFragment;
    }

    PinDialog type(String pin) {
        ShadowLooper.idleMainLooper();
        PinDialog dialog = (PinDialog) a.getSupportFragmentManager().findFragmentByTag("pin_dialog");
        // KEYCODE_0 to KEYCODE_9 are consecutive, so '7' maps to KEYCODE_0 + 7; any non-digit
        // character would give some other key code.
        for (char c : pin.toCharArray()) dialog.passCodeView.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', null);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void groupLockSetsThePinFirstThenNeedsTheRightOne() throws Exception {
        PlaylistFragment f = start();
        // A long click on position 1 asks to lock or unlock the News group.
        f.onItemLongClick(null, null, 1, 1);
        // No PIN yet: the entered one becomes the PIN, then the group locks.
        type("1234");
        assertEquals("1234", prefs.getString("pin", null));
        assertEquals(Set.of("News"), prefs.getStringSet("locked_groups", null));
        assertEquals("News (locked)", ((TextView) f.groupAdapter.getView(1, null, null)).getText().toString());
        // Locking the playing channel's group hides the lock controls on the player.
        assertEquals(View.GONE, a.playerFragment.controlView.lockableControls.getVisibility());
        f.onItemLongClick(null, null, 1, 1);
        PinDialog dialog = type("0000");
        assertEquals("Invalid PIN", dialog.errorView.getText().toString());
        // A wrong PIN shows the error and clears the digits already typed, so the next attempt
        // starts empty.
        assertEquals(0, dialog.passCodeView.code.length());
        type("1234");
        // The right PIN closes the dialog and unlocks News, leaving an empty set saved.
        assertFalse(dialog.isAdded());
        assertEquals(Set.of(), prefs.getStringSet("locked_groups", null));
        // No playlist: no listener is told, the lock still changes.
        a.playlistFragment = null;
        a.toggleGroupLock("Sports");
        type("1234");
        assertEquals(Set.of("Sports"), prefs.getStringSet("locked_groups", null));
    }

    @Test
    public void playlistShowsTheGroupsChannelsWithTheProgrammeOnNow() throws Exception {
        PlaylistFragment f = start();
        assertEquals("Favorites", f.groupAdapter.getItem(0));
        // News holds only News One.
        waitFor(() -> f.adapter.getItemCount() == 1);
        ChannelAdapter.ViewHolder row = f.adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // The row is bound by hand, and the programme title arrives later, so the test waits for
        // it.
        f.adapter.onBindViewHolder(row, 0);
        waitFor(() -> "Morning News".contentEquals(row.program.getText()));
        // Clicking position 2 switches the list to Sports.
        f.onItemClick(null, null, 2, 2);
        waitFor(() -> f.adapter.getCurrentList().get(0).name.equals("Sport"));
        // The now-playing label hides after 3 s.
        PlaybackActivity.selectedChannel = f.adapter.getCurrentList().get(0);
        // Showing the fragment again displays the label for the selected channel; after idling 3
        // seconds it must be gone.
        f.onHiddenChanged(false);
        assertEquals("Now playing: Sport", f.channelPlaying.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, f.channelPlaying.getVisibility());
    }
}
