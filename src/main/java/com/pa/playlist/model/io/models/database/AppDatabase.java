package com.pa.playlist.model.io.models.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.PlaylistDao;
import app.data.dao.ProgramDao;
import app.data.db.entity.Program;
import app.data.entities.Channel;

/**
 * The app's one database, "tv_database", with the playlist's channels and the guide's programs.
 */
@Database(entities = {Channel.class, Program.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;
    /** Cleared beside instance when the app's data is wiped. */
    public static AppDatabase epgInstance;

    public abstract PlaylistDao playlistDao();

    public abstract ProgramDao programDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "tv_database")
                    .build();
        }
        return instance;
    }
}
