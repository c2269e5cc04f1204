package com.pa.playlist.presentation.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import app.data.LockSettings;
import app.data.entities.Channel;
import app.listeners.ResumedCheckTask;
import app.tv.core.data.model.remote.Duplicate;
import app.tv.core.ui.view.fragment.*;
import app.ui.misc.*;

@RunWith(RobolectricTestRunner.class)
public class PlaybackScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);

    @Before
    public void setUp() {
        PlaybackActivity.selectedChannel = null;
        LockSettings.getInstance().pin = "1234";
        LockSettings.getInstance().lockedGroups.clear();
        row(1, "News One", "News", 0);
        row(2, "Sport", "Sports", 4);
        row(3, "News Two", "News", 0);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    void row(int id, String name, String group, int favoritePosition) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        v.put("group_title", group);
        v.put("url", "u" + id);
        v.put("locked", 0);
        v.put("is_favorite", favoritePosition > 0);
        v.put("favorite_position", favoritePosition);
        db.getOpenHelper().getWritableDatabase().insert("channel", 5, v);
    }

    static Channel channel(int id, String name, String group) {
        Channel c = new Channel();
        c.id = id;
        c.name = name;
        c.group = group;
        c.url = "u" + id;
        return c;
    }

    int column(String column) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT " + column + " FROM channel WHERE id = 1")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static void waitFor(BooleanSupplier done) throws Exception {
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
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static String next(PlaybackActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playsTheChosenChannelWithTheSystemUiHidden() throws Exception {
        PlaybackActivity.selectedChannel = channel(2, "Sport", "Sports");
        PlaybackActivity a = start(5, 1).get();
        assertEquals("u2", a.playerFragment.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("News", a.viewModel.currentFilter);
        assertFalse(a.playlistFragment.isHidden());
        View decor = a.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void playsThePlaylistPositionWhenNoChannelWasChosen() throws Exception {
        PlaybackActivity a = start(1, 1).get();
        waitFor(() -> PlaybackActivity.selectedChannel != null);
        assertEquals("News Two", a.playerFragment.currentItem.name);
        PlaybackActivity.selectedChannel = null;
        assertNull(start(-1, 1).get().playerFragment.currentItem);
    }

    @Test
    public void keepsThePlaceAndIgnoresAStringThatDoesNotDecode() throws Exception {
        ActivityController<PlaybackActivity> first = start(-1, -1);
        first.get().currentState.position = 4321;
        first.pause().stop();
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("playback_state"));
        assertEquals(4321, start(-1, -1).get().currentState.position);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("playback_state", "not base64!").commit();
        assertEquals(0, start(-1, -1).get().currentState.position);
    }

    /** A file that isn't a map: reading it fails the save. */
    void spoil(String file) throws Exception {
        try (OutputStream out = app.openFileOutput(file, 0)) {
            out.write("[1]".getBytes());
        }
    }

    @Test
    public void favouriteIsSavedAndAFailedSaveRevertsIt() throws Exception {
        PlaybackActivity a = start(-1, -1).get();
        Channel c = channel(1, "News One", "News");
        a.toggleFavorite(c);
        waitFor(() -> column("is_favorite") == 1);
        assertEquals(5, column("favorite_position"));
        spoil("favorites_sync.json");
        a.toggleFavorite(c);
        assertFalse(c.isFavorite);
        waitFor(() -> c.isFavorite);
        assertEquals("Could not add to favorite", ShadowToast.getTextOfLatestToast());
    }

    PinDialog enterPin(PlaybackActivity a, String pin) {
        ShadowLooper.idleMainLooper();
        PinDialog dialog = (PinDialog) a.getSupportFragmentManager().findFragmentByTag("pin_dialog");
        dialog.listener.onPinEntered(dialog, pin);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void lockTogglesBehindThePinAndAFailedSaveReverts() throws Exception {
        Channel c = PlaybackActivity.selectedChannel = channel(1, "News One", "News");
        PlaybackActivity a = start(0, 1).get();
        a.toggleLock(c, 0);
        assertEquals("Invalid PIN", enterPin(a, "0000").errorView.getText().toString());
        assertFalse(c.locked);
        enterPin(a, "1234");
        assertEquals("Locked `News One`", ShadowToast.getTextOfLatestToast());
        assertEquals("Unlock", a.playerFragment.controlView.lockButton.getText().toString());
        waitFor(() -> column("locked") == 1);
        // Its group locked, the lock control hides; the unlock fails to save and the lock comes back.
        LockSettings.getInstance().lockedGroups.add("News");
        spoil("locked.json");
        a.toggleLock(c, -1);
        enterPin(a, "1234");
        assertEquals(View.GONE, a.playerFragment.controlView.lockableControls.getVisibility());
        waitFor(() -> c.locked);
        assertEquals("Could not lock channel", ShadowToast.getTextOfLatestToast());
        // No playlist, no player: only the lock changes.
        app.deleteFile("locked.json");
        a.playlistFragment = null;
        a.playerFragment = null;
        a.toggleLock(c, 2);
        enterPin(a, "1234");
        assertFalse(c.locked);
    }

    @Test
    public void controlClickClosesTheControlsAndRefocusesThePlayer() throws Exception {
        PlaybackActivity.selectedChannel = channel(2, "Sport", "Sports");
        PlaybackActivity a = start(-1, -1).get();
        PlayerFragment player = a.playerFragment;
        player.controlView.show();
        player.controlView.lockButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.controlView.isShowing());
        assertTrue(player.focusTarget.isFocused());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("pin_dialog"));
    }

    @Test
    public void menuLeadsToGuideSearchAndSettings() throws Exception {
        PlaybackActivity a = start(-1, -1).get();
        assertEquals("Guide", ((HudItem) a.menu.getAdapter().getItem(0)).title);
        a.menu.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.screen_container) instanceof SettingsFragment);
        a.menu.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        SearchFragmentLegacy search = (SearchFragmentLegacy) a.getSupportFragmentManager().findFragmentById(R.id.screen_container);
        PlaybackActivity.selectedChannel = channel(3, "News Two", "News");
        search.itemClickListener.onItemClick(null, 2);
        assertEquals("News Two", a.playerFragment.currentItem.name);
        a.menu.performItemClick(null, 0, 0);
        assertEquals(EpgActivity.class.getName(), next(a));
    }

    @Test
    public void emptyPlaylistReturnsToStartupWhileResumedAndLeavingClearsTheFlag() throws Exception {
        db.getOpenHelper().getWritableDatabase().delete("channel", null, null);
        ActivityController<PlaybackActivity> controller = start(-1, -1);
        assertEquals(StartupActivity.class.getName(), next(controller.get()));
        assertTrue(controller.get().isFinishing());
        PlaybackActivity created = Robolectric.buildActivity(PlaybackActivity.class).create().get();
        new ResumedCheckTask(created).run();
        assertNull(shadowOf(created).getNextStartedActivity());
        Duplicate.inProgress.set(true);
        controller.pause().stop().destroy();
        assertFalse(Duplicate.inProgress.get());
    }
}
