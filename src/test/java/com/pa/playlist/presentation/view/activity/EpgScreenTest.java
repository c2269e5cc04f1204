/*
 * Runs the programme guide activity under Robolectric against the app database. Each test seeds
 * two channels and one programme airing now, then starts the activity and waits until both channel
 * rows are laid out. Helpers read a row's text cells, send raw key events to the guide list, and
 * open a picker to return the list inside the dialog it shows. The tests cover the initial
 * contents, focus and interval movement, picker-driven date and group changes, channel clicks that
 * start playback, and the action button returning the guide to now.
 */
package com.pa.playlist.presentation.view.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.listeners.*;

@RunWith(RobolectricTestRunner.class)
public class EpgScreenTest {
    /**
     * JUnit builds a new test instance for each test, so this runs again after tearDown has
     * cleared the previous singleton.
     */
    AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    EpgActivity a;

    @Before
    public void setUp() {
        // Each channel's tvg id equals its name, so the programme below attaches to Alpha through
        // "Alpha".
        channel("Alpha", "News");
        channel("Beta", "Sport");
        long now = System.currentTimeMillis();
        // The programme starts 600,000 ms (10 minutes) before now and ends 10 minutes after, so it
        // falls inside the guide's opening range. Only Alpha gets one, which is why Beta's row
        // reads just "Beta|".
        insert("program", "channel_tvg_id", "Alpha", "title", "Show", "start", now - 600000, "end", now + 600000);
        a = Robolectric.setupActivity(EpgActivity.class);
        // Rows are bound after the activity starts, so tests wait for both channel rows before
        // reading them.
        waitFor(() -> a.epgRecyclerView.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        db.close();
        // Clearing the singleton lets the next test's field initialiser get a fresh database
        // instead of the closed one.
        AppDatabase.instance = null;
    }

    void channel(String name, String group) {
        // All flags are 0, so neither channel is locked or a favourite.
        insert("channel", "name", name, "group_title", group, "channel_tvg_id", name, "locked", 0, "is_favorite", 0, "favorite_position", 0);
    }

    void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        // Arguments alternate column name and value, and every value is stored as its
        // String.valueOf text, so a long time becomes a decimal string. An odd count throws on
        // pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.getOpenHelper().getWritableDatabase().insert(table, 5 /* CONFLICT_REPLACE */, values);
    }

    static void waitFor(BooleanSupplier done) {
        // Polls up to 200 times, running pending main-looper tasks and then parking 10 ms, which
        // gives background work about 2 seconds. The final assert fails the test if the condition
        // never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(10000000);
        }
        assertTrue(done.getAsBoolean());
    }

    String row(int index) {
        ViewGroup row = (ViewGroup) a.epgRecyclerView.getChildAt(index);
        String text = "";
        // Joins each child's text with a trailing bar; a channel cell plus one programme gives
        // "Alpha|Show|". Any child that is not a TextView throws ClassCastException.
        for (int i = 0; i < row.getChildCount(); i++) text += ((TextView) row.getChildAt(i)).getText() + "|";
        return text;
    }

    boolean key(int action, int code) {
        return a.epgRecyclerView.dispatchKeyEvent(new KeyEvent(action, code));
    }

    ListView dialog(View picker) {
        picker.performClick();
        // Idling lets the click's posted work show the dialog before the latest one is fetched.
        ShadowLooper.idleMainLooper();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void opensWithChannelsAndProgrammes() {
        assertEquals("Alpha|Show|", row(0));
        assertEquals("Beta|", row(1));
        // With no programme selected yet, the header shows placeholder title and duration texts.
        assertEquals("No information available -- - --", a.currentProgramTitle.getText() + " " + a.programDuration.getText());
        assertEquals("All Channels", a.viewModel.query.getValue());
    }

    @Test
    public void overScrollSelectionKeysIntervalsAndRefreshMoveTheGuide() {
        // Pressing Up on the first row moves focus out of the list to the group filter.
        key(ACTION_DOWN, KEYCODE_DPAD_UP);
        assertTrue(a.channelFilter.isFocused());
        a.epgRecyclerView.setSelectedPosition(1);
        // The header updates only after the selection's posted work runs.
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", a.currentChannel.getText().toString());
        long start = a.guideAdapter.rangeStart;
        // The guide consumes a right-arrow key-down, but not the matching key-up or an unrelated
        // letter key.
        assertTrue(key(ACTION_DOWN, KEYCODE_DPAD_RIGHT));
        assertFalse(key(ACTION_UP, KEYCODE_DPAD_RIGHT));
        assertFalse(key(ACTION_DOWN, KEYCODE_A));
        a.nextIntervalButton.performClick();
        // The next-interval button moves the range forward by 9,000,000 ms (150 minutes). After a
        // left key, the previous button brings it back to the starting value.
        assertEquals(start + 9000000, a.guideAdapter.rangeStart);
        key(ACTION_DOWN, KEYCODE_DPAD_LEFT);
        a.prevIntervalButton.performClick();
        assertEquals(start, a.guideAdapter.rangeStart);
        for (int i = 0; i < 400; i++) channel("C" + i, "Bulk");
        new EpgRefreshTask(a).run();
        // The 400 bulk channels plus Alpha and Beta make 402 items once the refresh task reloads.
        waitFor(() -> a.guideAdapter.getItemCount() == 402);
        new ChannelSelectionListener(a).onItemSelected(390); // not loaded yet
        // With no adapter, selecting row 0 changes nothing, so the header still shows Beta.
        a.guideAdapter = null;
        new ChannelSelectionListener(a).onItemSelected(0);
        assertEquals("Beta", a.currentChannel.getText().toString());
    }

    @Test
    public void pickersOpenWithTheChoiceAndTheGuideFollows() {
        long start = a.guideAdapter.rangeStart;
        dialog(a.datePicker).performItemClick(null, 2, 2);
        // Picking the third date entry moves the range two days on: 2 × 86,400,000 ms.
        assertEquals(start + 2 * 86400000, a.guideAdapter.rangeStart);
        // Reopening the date picker shows the chosen entry checked.
        assertEquals(2, dialog(a.datePicker).getCheckedItemPosition());
        int[] cleared = {0};
        // Counts removed rows so the test can check that changing the group clears the old rows
        // first.
        a.guideAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                cleared[0] += count;
            }
        });
        ListView groups = dialog(a.channelFilter);
        waitFor(() -> groups.getCount() == 3);
        // The group list has three entries once loaded; position 2 leaves only Beta, the Sport
        // channel.
        groups.performItemClick(null, 2, 2);
        waitFor(() -> a.epgRecyclerView.getChildCount() == 1);
        assertEquals("Beta|", row(0));
        // Both earlier rows, Alpha and Beta, were removed before the filtered list was added.
        assertEquals(2, cleared[0]);
    }

    @Test
    public void channelClickOpensPlaybackOnce() {
        a.epgRecyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The playback screen receives the clicked row's position and finds the channel in a
        // static field.
        assertEquals(1, intent.getIntExtra("playlist_position", -1));
        assertEquals("Beta", PlaybackActivity.selectedChannel.name);
        a.epgRecyclerView.getChildAt(0).performClick(); // the guide is finishing
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * The test moves the range forward and sets a later day by hand, then expects the action
     * button to reset both.
     */
    @Test
    public void actionButtonBringsTheGuideBackToNow() {
        long start = a.guideAdapter.rangeStart;
        a.nextIntervalButton.performClick();
        a.selectedDayPosition = 1;
        a.findViewById(R.id.actionButton).performClick();
        assertEquals(start, a.guideAdapter.rangeStart);
        assertEquals(0, a.selectedDayPosition);
    }
}
