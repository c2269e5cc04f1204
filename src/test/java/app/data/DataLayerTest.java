/*
 * Robolectric tests of the Room database, the favorites and locked sync files, GroupViewModel
 * filtering and PlaylistProgramLoader. setUp inserts three channel rows directly through the open
 * helper, and tearDown closes the database and clears the static AppDatabase.instance, so the next
 * test's getInstance builds a new instance. Callables that touch the database run on a separate
 * executor thread through background, and LiveData results are awaited by idling the main looper.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.data.entities.Channel;
import app.data.entities.ChannelWithPrograms;
import app.listeners.FavoriteSyncCallable;
import app.listeners.UnlockChannelCallable;
import app.ui.listeners.PlaylistProgramLoader;
import app.util.AppUtils;
import app.viewmodel.GroupViewModel;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    /**
     * Built but not set up, so none of its lifecycle callbacks run; tests only pass it to the
     * callables.
     */
    PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class).get();

    @Before
    public void setUp() {
        // ids 1, 2, 3
        row("News One", "News", 4);
        row("Sport", "Sports", 2);
        row("News Two", "News", 0);
    }

    /**
     * A position above 0 makes the row a favorite at that position, so News One is favorite 4,
     * Sport is favorite 2 and News Two is not a favorite. Every row starts unlocked.
     */
    void row(String name, String group, int position) {
        insert("channel", "name", name, "group_title", group, "locked", 0,
                "is_favorite", position > 0 ? 1 : 0, "favorite_position", position);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    /**
     * Arguments alternate column name and value, and every value is stored as its String.valueOf
     * text. CONFLICT_REPLACE replaces any existing row that conflicts.
     */
    void insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.getOpenHelper().getWritableDatabase().insert(table, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    static Channel channel(int id, String name) {
        Channel c = new Channel();
        c.id = id;
        c.name = name;
        return c;
    }

    static <T> T background(Callable<T> task) throws Exception {
        // get() blocks until the task ends and rethrows its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    Set keys(String file) throws Exception {
        // Parses a JSON object from the app's files directory and returns its top-level keys.
        return new Gson().fromJson(new InputStreamReader(app.openFileInput(file)), Map.class).keySet();
    }

    @Test
    public void favoriteGoesAfterTheHighestPosition() throws Exception {
        Channel c = channel(3, "News Two");
        c.isFavorite = true;
        // The highest favorite_position among the rows is 4 (News One), so News Two becomes
        // favorite 5; the callable returns 1.
        assertEquals(1, background(new FavoriteSyncCallable(activity, c, db)));
        assertEquals(5, c.favoritePosition);
    }

    @Test
    public void unfavoriteRemovesTheSyncEntry() throws Exception {
        // The channel passed in has isFavorite left false, so syncing it removes its "News One"
        // entry and keeps "Sport".
        AppUtils.writeFavoritesSync(app, Map.of("News One", 4, "Sport", 2));
        background(new FavoriteSyncCallable(activity, channel(1, "News One"), db));
        assertEquals(Set.of("Sport"), keys("favorites_sync.json"));
    }

    @Test
    public void unlockRemovesTheLockedEntry() throws Exception {
        // Unlocking News Two removes only its own entry from locked.json.
        AppUtils.writeLockedChannels(app, Map.of("News Two", true, "Sport", true));
        background(new UnlockChannelCallable(activity, channel(3, "News Two"), db));
        assertEquals(Set.of("Sport"), keys("locked.json"));
    }

    static List<String> channels(GroupViewModel viewModel, String filter, boolean search) throws Exception {
        // The loop compares references, so it ends when any new value object is set, or after 500
        // rounds of 10 ms. observeForever keeps the LiveData active so it computes a value at all.
        Object previous = viewModel.groupedChannels.getValue();
        viewModel.groupedChannels.observeForever(value -> { });
        viewModel.setFilter(filter, search);
        for (int i = 0; i < 500 && viewModel.groupedChannels.getValue() == previous; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return viewModel.groupedChannels.getValue().stream().map(c -> c.name).collect(Collectors.toList());
    }

    @Test
    public void groupChannelsFollowTheFilter() throws Exception {
        GroupViewModel viewModel = new GroupViewModel(app);
        assertEquals(List.of("News One", "News Two"), channels(viewModel, "News", false));
        // The favorites label lists favorites by ascending position: Sport (2) before News One
        // (4). News Two is not a favorite.
        assertEquals(List.of("Sport", "News One"), channels(viewModel, viewModel.favoritesLabel, false));
        // As a search, "two" matches News Two by name regardless of case, whereas the group filter
        // above matched on group_title.
        assertEquals(List.of("News Two"), channels(viewModel, "two", true));
    }

    @Test
    public void playlistShowsTheCurrentProgram() throws Exception {
        // Channel news.1 has "Before", which ended at 1, and "Now", which runs until
        // Long.MAX_VALUE; a third program has no channel id.
        insert("program", "channel_tvg_id", "news.1", "title", "Before", "start", 0, "end", 1);
        insert("program", "channel_tvg_id", "news.1", "title", "Now", "start", 0, "end", Long.MAX_VALUE);
        insert("program", "title", "No id", "start", 0, "end", Long.MAX_VALUE);
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.viewModel = new GroupViewModel(app);
        PlaylistProgramLoader loader = new PlaylistProgramLoader(fragment);
        Channel news = new Channel();
        news.channelTvgId = "news.1";
        ChannelWithPrograms result = (ChannelWithPrograms) background(() -> loader.apply(news));
        // Only the current program comes back first.
        assertEquals("Now", result.programs.get(0).title);
        // A channel with no tvg id gets an empty list and is not matched to the program that has
        // no id.
        assertEquals(List.of(), ((ChannelWithPrograms) background(() -> loader.apply(new Channel()))).programs);
    }
}
