/*
 * Saves a channel's lock state to the database, run as a Callable, and returns the DAO's update
 * result. When the channel is no longer locked, its name is first removed from the map in the
 * locked.json private file. The map is then written back through AppUtils. A locked channel goes
 * straight to the update.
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
import app.data.json.LockedChannelsType;
import app.util.AppUtils;

public final class UnlockChannelCallable implements Callable {
    public final PlaybackActivity activity;
    public final Channel channel;
    public final AppDatabase database;

    public UnlockChannelCallable(PlaybackActivity activity, Channel channel, AppDatabase database) {
        this.activity = activity;
        this.channel = channel;
        this.database = database;
    }

    @Override
    public final Object call() {
        Context context = this.activity;
        Channel channel = this.channel;
        AppDatabase db = this.database;
        
        // an unlocked channel is removed from the stored locked list
        if (!channel.locked) {
            String key = channel.name;
            Type type = new LockedChannelsType().getType();
            // A missing or unreadable file throws IOException, which is dropped so the update
            // still happens; a name absent from the map leaves it unchanged before it is written
            // back.
            try (FileInputStream fis = context.openFileInput("locked.json")) {
                Reader reader = new InputStreamReader(fis);
                HashMap map = (HashMap) new Gson().fromJson(reader, type);
                reader.close();
                map.remove(key);
                AppUtils.writeLockedChannels(context, map);
            } catch (IOException ignored) {
            }
        }
        return db.playlistDao().update(channel);
    }
}
