/*
 * Runs the search screen under Robolectric inside the playback activity. It seeds 53 channels:
 * "BBC One", "Vanilla TV" and "BBC Two" as ids 1 to 3, and "Extra" for the rest, all with the same
 * url. setUp opens search and keeps the search box, and type sets its text and waits until the
 * result count matches. The tests check filtering and its reset (empty text, null and "nil" all
 * list every channel), which keyboard actions move focus to the results, and what clicking a
 * result does.
 */
package com.pa.playlist.presentation.view.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.ui.listeners.SearchQueryConsumer;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    PlaybackActivity activity;
    SearchFragmentLegacy search;
    EditText box;

    @Before
    public void setUp() throws Exception {
        String[] names = {"BBC One", "Vanilla TV", "BBC Two"};
        for (int id = 1; id <= 53; id++) {
            ContentValues v = new ContentValues();
            // Explicit ids 1 to 53 keep the rows in a known order; BBC Two is id 3.
            v.put("id", id);
            v.put("name", id <= 3 ? names[id - 1] : "Extra");
            v.put("url", "http://localhost:9/");
            for (String c : new String[] {"locked", "is_favorite", "favorite_position"}) v.put(c, 0);
            db.getOpenHelper().getWritableDatabase().insert("channel", SQLiteDatabase.CONFLICT_REPLACE, v);
        }
        // Started without extras, so no playlist or group position is given.
        activity = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        waitFor(() -> activity.loaded);
        activity.showSearch();
        ShadowLooper.idleMainLooper();
        // showSearch places the search fragment in the screen container once the looper runs.
        search = (SearchFragmentLegacy) activity.getSupportFragmentManager().findFragmentById(R.id.screen_container);
        box = search.getView().findViewById(R.id.search_box);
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

    void type(String text, int count) throws Exception {
        box.setText(text);
        waitFor(() -> search.resultAdapter.getItemCount() == count);
    }

    @Test
    public void typingANameListsMatchingChannelsAndEmptyNullOrNilClearsIt() throws Exception {
        // "bbc" matches "BBC One" and "BBC Two" regardless of case.
        type("bbc", 2);
        // A null query, like an empty one, lists all 53 channels.
        new SearchQueryConsumer(search).accept(null);
        waitFor(() -> search.resultAdapter.getItemCount() == 53);
        type("vanilla", 1);
        type("nil", 53);
        type("bbc", 2);
        type("", 53);
    }

    @Test
    public void donePreviousAndNextHideTheKeyboardAndFocusTheResults() throws Exception {
        type("bbc", 2);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // 3 search, 4 send, 5 next, 6 done, 7 previous
        for (int action = 3; action <= 7; action++) {
            box.requestFocus();
            imm.showSoftInput(box, 0);
            // Only search (3) and send (4) are left unhandled; done, next and previous must hide
            // the keyboard and focus the results.
            boolean handled = action != 3 && action != 4;
            assertEquals(handled, shadowOf(box).getOnEditorActionListener().onEditorAction(box, action, null));
            assertEquals(handled, !shadowOf(imm).isSoftInputVisible() && search.resultsContainer.hasFocus());
        }
    }

    @Test
    public void choosingAResultPlaysItAndAnEmptyRowDoesNothing() throws Exception {
        // Channels 4 to 53 are the 50 named "Extra".
        type("extra", 50);
        // The test expects no item at position 49 and no channel selected when that row is
        // clicked.
        assertNull(search.resultAdapter.getItem(49));
        PlaybackActivity.selectedChannel = null;
        search.resultsContainer.itemClickListener.onItemClick(null, 49);
        assertNull(PlaybackActivity.selectedChannel);

        type("bbc", 2);
        search.resultsContainer.itemClickListener.onItemClick(null, 1);
        // Result 1 of "bbc" is BBC Two, and it plays at playlist position 2, its index among all
        // channels.
        assertEquals("BBC Two", activity.playerFragment.currentItem.name);
        assertEquals(2, activity.playlistPosition);
    }
}
