package com.pa.playlist.presentation.view.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.fragments.SelectDayFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.listeners.*;

@RunWith(RobolectricTestRunner.class)
public class EpgScreenTest {
    AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
    long now = System.currentTimeMillis();
    ActivityController<EpgActivity> controller = Robolectric.buildActivity(EpgActivity.class);
    EpgActivity a = controller.get();

    @Before
    public void setUp() {
        channel("Alpha", "News", "a");
        channel("Beta", "Sport", "b");
        insert("program", "channel_tvg_id", "a", "title", "Show", "start", now - 600000, "end", now + 600000);
        controller.setup();
        waitFor(() -> a.guideAdapter.getItemCount() == 2 && a.epgRecyclerView.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    void channel(String name, String group, String tvgId) {
        insert("channel", "name", name, "group_title", group, "channel_tvg_id", tvgId, "locked", 0, "is_favorite", 0, "favorite_position", 0);
    }

    void insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        sql.insert(table, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(10000000);
        }
        assertTrue(done.getAsBoolean());
    }

    String row(int index) {
        ViewGroup row = (ViewGroup) a.epgRecyclerView.getChildAt(index);
        String text = "";
        for (int i = 0; i < row.getChildCount(); i++) text += text((TextView) row.getChildAt(i)) + "|";
        return text;
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    boolean key(int code) {
        return a.epgRecyclerView.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
    }

    ListView dialog(String tag) {
        ShadowLooper.idleMainLooper();
        return ((AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()).getListView();
    }

    @Test
    public void opensWithChannelsAndProgrammes() {
        assertEquals("Alpha|Show|", row(0));
        assertEquals("Beta|", row(1));
        assertEquals("No information available -- - --", text(a.currentProgramTitle) + " " + text(a.programDuration));
        assertEquals("All Channels", a.viewModel.query.getValue());
    }

    @Test
    public void selectionKeysIntervalsAndOverScrollMoveTheGuide() {
        a.epgRecyclerView.setSelectedPosition(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", text(a.currentChannel));
        long start = a.guideAdapter.rangeStart;
        assertTrue(key(KEYCODE_DPAD_RIGHT));
        ChannelKeyListener keys = new ChannelKeyListener(a);
        assertFalse(keys.onKey(null, KEYCODE_DPAD_LEFT, new KeyEvent(ACTION_UP, KEYCODE_DPAD_LEFT)));
        assertFalse(keys.onKey(null, KEYCODE_A, new KeyEvent(ACTION_DOWN, KEYCODE_A)));
        assertEquals(start + 1800000, a.guideAdapter.rangeStart);
        assertTrue(key(KEYCODE_DPAD_LEFT));
        a.nextIntervalButton.performClick();
        assertEquals(start + 7200000, a.guideAdapter.rangeStart);
        a.prevIntervalButton.performClick();
        assertEquals(start, a.guideAdapter.rangeStart);
        a.epgRecyclerView.setSelectedPosition(0);
        ShadowLooper.idleMainLooper();
        assertTrue(key(KEYCODE_DPAD_UP));
        assertTrue(a.channelFilter.isFocused());
    }

    @Test
    public void comingBackLoadsTheProgrammesAgain() {
        insert("program", "channel_tvg_id", "b", "title", "Match", "start", now, "end", now + 600000);
        controller.pause().stop().restart().start().resume();
        waitFor(() -> row(1).equals("Beta|Match|"));
    }

    @Test
    public void missingAdapterOrItemIsSkipped() {
        for (int i = 0; i < 400; i++) channel("C" + i, "Bulk", "c" + i);
        new EpgRefreshTask(a).run();
        waitFor(() -> a.guideAdapter.getItemCount() == 402);
        a.currentChannel.setText("x");
        // rows past the first pages are not loaded yet
        new ChannelSelectionListener(a).onItemSelected(390);
        a.guideAdapter = null;
        new ChannelSelectionListener(a).onItemSelected(0);
        assertEquals("x", text(a.currentChannel));
        PlaybackActivity.selectedChannel = null; // the click goes on without adapter
        new ChannelClickListener(a).onItemClick(null, 0);
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertNull(PlaybackActivity.selectedChannel);
    }

    @Test
    public void dayPickerMovesTheRangeByDays() {
        long start = a.guideAdapter.rangeStart;
        a.datePicker.performClick();
        dialog("SelectDayDialogFragment").performItemClick(null, 2, 2);
        assertEquals(start + 2 * SelectDayFragment.DAY, a.guideAdapter.rangeStart);
        a.datePicker.performClick();
        assertEquals(2, dialog("SelectDayDialogFragment").getCheckedItemPosition());
    }

    @Test
    public void groupPickerShowsTheGroupAndClearsTheOldList() {
        int[] cleared = {0};
        a.guideAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                if (count == 2) cleared[0]++;
            }
        });
        a.channelFilter.performClick();
        ListView list = dialog("SelectDialogFragment");
        waitFor(() -> list.getCount() == 3 && list.getCheckedItemPosition() == 0);
        assertEquals("Sport", list.getItemAtPosition(2));
        list.performItemClick(null, 2, 2);
        waitFor(() -> a.guideAdapter.getItemCount() == 1 && a.epgRecyclerView.getChildCount() == 1);
        assertEquals("Beta|", row(0));
        assertEquals(1, cleared[0]);
        assertEquals("Sport", text(a.channelFilter));
    }

    @Test
    public void channelClickOpensPlaybackOnce() {
        a.selectedGroupPosition = 3;
        a.epgRecyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("playlist_position", -1));
        assertEquals(3, intent.getIntExtra("group_position", -1));
        assertEquals("Beta", PlaybackActivity.selectedChannel.name);
        assertTrue(a.isFinishing());
        a.epgRecyclerView.getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // while the guide closes, the pickers open nothing
        a.datePicker.performClick();
        a.channelFilter.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("SelectDayDialogFragment"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("SelectDialogFragment"));
    }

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
