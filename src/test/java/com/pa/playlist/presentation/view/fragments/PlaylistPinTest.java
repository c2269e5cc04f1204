package com.pa.playlist.presentation.view.fragments;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.ui.PassCodeView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.LockSettings;
import app.data.entities.Channel;
import app.tv.core.ui.view.adapter.ChannelAdapter;
import app.tv.core.ui.view.fragment.PinDialog;
import app.ui.listeners.PassCodePresenter;
import app.ui.misc.PassCodeRefreshTask;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPinTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        PlaybackActivity.selectedChannel = null;
        LockSettings.getInstance().pin = null;
        LockSettings.getInstance().lockedGroups.clear();
        insert("channel", "id", 1, "name", "News One", "group_title", "News", "channel_tvg_id", "n1");
        insert("channel", "id", 2, "name", "Sport", "group_title", "Sports");
        insert("channel", "id", 3, "name", "News Two", "group_title", "News");
        insert("program", "channel_tvg_id", "n1", "title", "Yesterday", "start", 0L, "end", 1L);
        insert("program", "channel_tvg_id", "n1", "title", "Morning News", "start", 2L, "end", Long.MAX_VALUE);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    void insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        if (table.equals("channel")) for (String c : new String[]{"locked", "is_favorite", "favorite_position"}) v.put(c, 0);
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.getOpenHelper().getWritableDatabase().insert(table, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++, Thread.sleep(20)) ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The playback screen in the group "News", its playlist's groups in. */
    PlaylistFragment start() throws Exception {
        Intent intent = new Intent(app, PlaybackActivity.class).putExtra("group_position", 1);
        PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        waitFor(() -> a.loaded && a.playlistFragment.groupAdapter.getCount() == 3);
        return a.playlistFragment;
    }

    /** Types the PIN's digits into the shown dialog's PassCodeView. */
    PinDialog type(PlaylistFragment f, String pin) {
        ShadowLooper.idleMainLooper();
        PinDialog dialog = (PinDialog) f.getParentFragmentManager().findFragmentByTag("pin_dialog");
        for (char c : pin.toCharArray()) dialog.passCodeView.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_0 + c - '0'));
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    String groupLabel(PlaylistFragment f, int position) {
        return ((TextView) f.groupAdapter.getView(position, null, null)).getText().toString();
    }

    @Test
    public void groupLockSetsThePinFirstThenNeedsTheRightOne() throws Exception {
        PlaylistFragment f = start();
        assertTrue(f.onItemLongClick(null, null, 1, 1));
        // No PIN yet: the entered one becomes the PIN, then the group locks.
        type(f, "1234");
        assertEquals("1234", prefs.getString("pin", null));
        assertEquals(Collections.singleton("News"), prefs.getStringSet("locked_groups", null));
        assertEquals("News (locked)", groupLabel(f, 1));
        f.onItemLongClick(null, null, 1, 1);
        PinDialog dialog = type(f, "0000");
        assertEquals("Invalid PIN", dialog.errorView.getText().toString());
        assertTrue(dialog.isAdded() && dialog.passCodeView.code.length() == 0);
        assertTrue(LockSettings.getInstance().lockedGroups.contains("News"));
        type(f, "1234");
        assertFalse(dialog.isAdded());
        assertEquals(Collections.emptySet(), prefs.getStringSet("locked_groups", null));
        assertEquals("News", groupLabel(f, 1));
        // Without a playlist no listener is told, and the lock still changes.
        PlaybackActivity a = (PlaybackActivity) f.requireActivity();
        a.playlistFragment = null;
        a.toggleGroupLock("Sports");
        type(f, "1234");
        assertEquals(Collections.singleton("Sports"), prefs.getStringSet("locked_groups", null));
    }

    @Test
    public void playlistShowsTheGroupsChannelsWithTheProgrammeOnNow() throws Exception {
        PlaybackActivity.selectedChannel = new Channel();
        PlaybackActivity.selectedChannel.name = "News Two";
        PlaybackActivity.selectedChannel.url = "http://localhost:9/3.ts";
        PlaylistFragment f = start();
        assertEquals("Favorites", f.groupAdapter.getItem(0));
        ChannelAdapter adapter = f.adapter;
        waitFor(() -> adapter.getCurrentList() != null && adapter.getCurrentList().size() == 2);
        ChannelAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        waitFor(() -> "Morning News".contentEquals(row.program.getText()));
        f.onItemClick(null, null, 2, 2);
        waitFor(() -> adapter.getCurrentList().size() == 1 && adapter.getCurrentList().get(0).name.equals("Sport"));
        // The now-playing label hides a few seconds after the list shows.
        assertEquals("Now playing: News Two", f.channelPlaying.getText().toString());
        assertEquals(View.VISIBLE, f.channelPlaying.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, f.channelPlaying.getVisibility());
    }

    @Test
    public void aCodeWithNoCallbackIsNotReported() {
        PassCodeView view = new PassCodeView(app, null);
        view.codeListener = new PassCodePresenter(null);
        view.code.append("1234");
        new PassCodeRefreshTask(view).run();
        assertEquals("1234", view.code.toString());
    }
}
