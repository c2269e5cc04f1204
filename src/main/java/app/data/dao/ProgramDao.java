package app.data.dao;

import androidx.room.Dao;
import androidx.room.RoomDatabase;

/**
 * Programs of the guide. Room generates ProgramDao_Impl; db lets callers run their own queries.
 */
@Dao
public abstract class ProgramDao {
    public final RoomDatabase db;

    public ProgramDao(RoomDatabase db) {
        this.db = db;
    }
}
