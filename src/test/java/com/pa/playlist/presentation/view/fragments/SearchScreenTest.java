package com.pa.playlist.presentation.view.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.*;
import android.widget.*;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.function.BooleanSupplier;

import app.data.entities.Channel;
import app.ui.listeners.SearchQueryConsumer;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    PlaybackActivity activity;
    SearchFragmentLegacy search;
    EditText box;

    @Before
    public void setUp() throws Exception {
        PlaybackActivity.selectedChannel = null;
        row(1, "BBC One");
        row(2, "Vanilla TV");
        row(3, "BBC Two");
        activity = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        waitFor(() -> activity.loaded);
        activity.showSearch();
        ShadowLooper.idleMainLooper();
        search = (SearchFragmentLegacy) activity.getSupportFragmentManager().findFragmentById(R.id.screen_container);
        box = search.getView().findViewById(R.id.search_box);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    void row(int id, String name) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        v.put("group_title", "News");
        v.put("url", "http://localhost:9/" + id);
        for (String c : new String[] {"locked", "is_favorite", "favorite_position"}) v.put(c, 0);
        db.getOpenHelper().getWritableDatabase().insert("channel", SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    void type(String text, String... names) throws Exception {
        box.setText(text);
        waitFor(() -> Arrays.asList(names).equals(shown()));
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        if (search.resultAdapter.getCurrentList() != null) {
            for (Channel c : search.resultAdapter.getCurrentList()) names.add(c == null ? null : c.name);
        }
        return names;
    }

    @Test
    public void typingANameListsMatchingChannelsAndEmptyNullOrNilClearsIt() throws Exception {
        type("bbc", "BBC One", "BBC Two");
        // "nil" is no search for "Vanilla TV": the query is cleared, which lists every channel.
        type("nil", "BBC One", "Vanilla TV", "BBC Two");
        type("vanilla", "Vanilla TV");
        type("", "BBC One", "Vanilla TV", "BBC Two");
        type("bbc", "BBC One", "BBC Two");
        new SearchQueryConsumer(search).accept(null);
        waitFor(() -> shown().size() == 3);
        assertEquals("", search.searchController.viewModel.currentFilter);
    }

    @Test
    public void doneGoAndNextHideTheKeyboardAndFocusTheResults() throws Exception {
        type("bbc", "BBC One", "BBC Two");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView.OnEditorActionListener listener = shadowOf(box).getOnEditorActionListener();
        box.requestFocus();
        imm.showSoftInput(box, 0);
        assertFalse(listener.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null));
        assertTrue(box.hasFocus() && shadowOf(imm).isSoftInputVisible());
        for (int action : new int[] {EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT}) {
            box.requestFocus();
            imm.showSoftInput(box, 0);
            assertTrue(listener.onEditorAction(box, action, null));
            assertFalse(shadowOf(imm).isSoftInputVisible());
            assertTrue(search.resultsContainer.hasFocus());
        }
    }

    @Test
    public void choosingAResultPlaysItAndAnEmptyRowDoesNothing() throws Exception {
        for (int id = 4; id <= 80; id++) row(id, "Extra " + id);
        box.setText("extra");
        waitFor(() -> shown().size() == 77);
        // Row 76 is not loaded yet: a placeholder without a channel.
        assertNull(shown().get(76));
        Channel before = PlaybackActivity.selectedChannel;
        search.resultsContainer.itemClickListener.onItemClick(null, 76);
        ShadowLooper.idleMainLooper();
        assertSame(before, PlaybackActivity.selectedChannel);
        assertSame(search, activity.getSupportFragmentManager().findFragmentById(R.id.screen_container));

        type("bbc", "BBC One", "BBC Two");
        waitFor(() -> search.resultsContainer.getChildCount() == 2);
        search.resultsContainer.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("BBC Two", PlaybackActivity.selectedChannel.name);
        assertEquals("BBC Two", activity.playerFragment.currentItem.name);
        assertEquals(2, activity.currentPosition);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.screen_container));
    }
}
