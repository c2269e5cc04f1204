/*
 * Saves a change to a channel's favorite flag to the database, run as a Callable, and returns the
 * DAO's update result. Before the update, a newly favorited channel gets the next favorite
 * position. An unfavorited one is removed from the map in the favorites_sync.json private file.
 */
package app.listeners;

import android.content.Context;

import com.google.gson.Gson;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.data.entities.Channel;
import app.data.json.FavoritesSyncType;
import app.util.AppUtils;

public final class FavoriteSyncCallable implements Callable {
    public final PlaybackActivity activity;

    public final Channel channel;

    public final AppDatabase database;

    public FavoriteSyncCallable(PlaybackActivity activity, Channel channel, AppDatabase database) {
        this.activity = activity;
        this.channel = channel;
        this.database = database;
    }

    @Override
    public final Object call() {
        Context context = this.activity;
        Channel favorite = this.channel;
        AppDatabase db = this.database;

        // a new favorite goes to the end of the favorites; a removed one leaves the sync file
        if (favorite.isFavorite) {
            // Example: a maximum position of 4 gives 5, placing the channel last among favorites.
            favorite.favoritePosition = db.playlistDao().getMaxFavoritePosition(-1) + 1;
        } else {
            String key = favorite.name;
            Type type = new FavoritesSyncType().getType();
            // The map is keyed by channel name; if the file is missing or cannot be read, the
            // IOException is dropped and the database update still runs.
            try (FileInputStream fis = context.openFileInput("favorites_sync.json")) {
                Reader reader = new InputStreamReader(fis);
                HashMap map = (HashMap) new Gson().fromJson(reader, type);
                reader.close();
                map.remove(key);
                AppUtils.writeFavoritesSync(context, map);
            } catch (IOException ignored) {
            }
        }

        return db.playlistDao().update(favorite);
    }
}
