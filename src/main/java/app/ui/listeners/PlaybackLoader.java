package app.ui.listeners;

import android.content.Context;

import com.pa.playlist.model.io.models.database.AppDatabase;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads what the playback screen starts with: the playlist's groups and the group at groupPosition,
 * counted as the guide lists them ("All Channels" first).
 */
public final class PlaybackLoader implements Callable<PlaybackLoader.LoadResult> {

    public static final class LoadResult {
        /** The playlist's groups; none means an empty playlist. */
        public List<String> groups;
        /** The group to start in; null when groupPosition is none of them. */
        public String group;
    }

    public final Context context;
    public final int groupPosition;

    public PlaybackLoader(Context context, int groupPosition) {
        this.context = context;
        this.groupPosition = groupPosition;
    }

    @Override
    public LoadResult call() {
        LoadResult result = new LoadResult();
        result.groups = AppDatabase.getInstance(context).playlistDao().getGroups();
        if (groupPosition == 0) {
            result.group = "All Channels";
        } else if (groupPosition > 0 && groupPosition <= result.groups.size()) {
            result.group = result.groups.get(groupPosition - 1);
        }
        return result;
    }
}
