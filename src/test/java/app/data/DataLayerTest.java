package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.data.entities.Channel;
import app.data.entities.ChannelWithPrograms;
import app.listeners.FavoriteSyncCallable;
import app.listeners.UnlockChannelCallable;
import app.ui.listeners.PlaylistProgramLoader;
import app.viewmodel.GroupViewModel;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    Application app = RuntimeEnvironment.getApplication();
    AppDatabase db = AppDatabase.getInstance(app);
    PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class).get();

    @Before
    public void setUp() {
        // ids 1, 2, 3; a favourite position above 0 marks a favourite
        row("News One", "News", "news.1", 4, 0);
        row("Sport", "Sports", null, 2, 1);
        row("News Two", "News", "news.2", 0, 1);
    }

    void row(String name, String group, String tvgId, int position, int locked) {
        insert("channel", "name", name, "group_title", group, "channel_tvg_id", tvgId,
                "is_favorite", position > 0 ? 1 : 0, "favorite_position", position, "locked", locked);
    }

    @After
    public void tearDown() {
        db.close();
        AppDatabase.instance = null;
    }

    void insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        db.getOpenHelper().getWritableDatabase().insert(table, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    /** A channel that is neither favourite nor locked. */
    static Channel channel(int id, String name, String tvgId) {
        Channel c = new Channel();
        c.id = id;
        c.name = name;
        c.channelTvgId = tvgId;
        return c;
    }

    static <T> T background(Callable<T> task) throws Exception {
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    /** Writes json to file, runs the task off the main thread, and returns the file's map. */
    Map fileAfter(String file, String json, Callable task) throws Exception {
        try (OutputStream out = app.openFileOutput(file, 0)) {
            out.write(json.getBytes());
        }
        background(task);
        return new Gson().fromJson(new InputStreamReader(app.openFileInput(file)), Map.class);
    }

    @Test
    public void favoriteGoesAfterTheHighestPosition() throws Exception {
        Channel c = channel(3, "News Two", "news.2");
        c.isFavorite = true;
        assertEquals(1, background(new FavoriteSyncCallable(activity, c, db)));
        assertEquals(5, c.favoritePosition);
    }

    @Test
    public void unfavoriteRemovesTheSyncEntry() throws Exception {
        Map map = fileAfter("favorites_sync.json", "{\"News One\":4,\"Sport\":2}",
                new FavoriteSyncCallable(activity, channel(1, "News One", "news.1"), db));
        assertFalse(map.containsKey("News One"));
        assertTrue(map.containsKey("Sport"));
    }

    @Test
    public void unlockRemovesTheLockedEntry() throws Exception {
        Map map = fileAfter("locked.json", "{\"News Two\":true,\"Sport\":true}",
                new UnlockChannelCallable(activity, channel(3, "News Two", "news.2"), db));
        assertFalse(map.containsKey("News Two"));
        assertTrue(map.containsKey("Sport"));
    }

    /** Idles the main looper until live holds a list other than previous. */
    static PagedList<Channel> await(LiveData<PagedList<Channel>> live, PagedList<Channel> previous) throws Exception {
        live.observeForever(value -> { });
        for (int i = 0; i < 500 && (live.getValue() == null || live.getValue() == previous); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return live.getValue();
    }

    static List<String> names(List<Channel> list) {
        List<String> names = new ArrayList<>();
        list.forEach(c -> names.add(c.name));
        return names;
    }

    @Test
    public void groupChannelsFollowTheFilter() throws Exception {
        GroupViewModel viewModel = new GroupViewModel(app);
        viewModel.setFilter("News", false);
        PagedList<Channel> group = await(viewModel.groupedChannels, null);
        assertEquals(List.of("News One", "News Two"), names(group));
        viewModel.setFilter(viewModel.favoritesLabel, false);
        PagedList<Channel> favorites = await(viewModel.groupedChannels, group);
        assertEquals(List.of("Sport", "News One"), names(favorites));
        assertEquals("News One", viewModel.getChannel(1).name);
        assertNull(viewModel.getChannel(-1));
        viewModel.setFilter("two", true);
        assertEquals(List.of("News Two"), names(await(viewModel.groupedChannels, favorites)));
    }

    @Test
    public void playlistShowsTheCurrentProgram() throws Exception {
        long now = System.currentTimeMillis();
        long hour = 3600000;
        insert("program", "channel_tvg_id", "news.1", "title", "Before", "start", now - 2 * hour, "end", now - hour);
        insert("program", "channel_tvg_id", "news.1", "title", "Now", "start", now - hour, "end", now + hour);
        insert("program", "channel_tvg_id", null, "title", "No id", "start", now - hour, "end", now + hour);
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.viewModel = new GroupViewModel(app);
        PlaylistProgramLoader loader = new PlaylistProgramLoader(fragment);
        Channel news = channel(1, "News One", "news.1");
        ChannelWithPrograms result = (ChannelWithPrograms) background(() -> loader.apply(news));
        assertEquals(news, result.channel);
        assertEquals(1, result.programs.size());
        assertEquals("Now", result.programs.get(0).title);
        Channel noId = channel(2, "Sport", null);
        assertTrue(((ChannelWithPrograms) background(() -> loader.apply(noId))).programs.isEmpty());
    }
}
