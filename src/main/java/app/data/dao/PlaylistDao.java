package app.data.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import app.data.entities.Channel;
import app.data.entities.ChannelWithPrograms;

/**
 * Channels of the playlist, in playlist order unless said otherwise.
 */
@Dao
public interface PlaylistDao {
    /** Returns the number of rows changed. */
    @Update
    int update(Channel channel);

    /** The highest favourite position, or whenNone when there is no favourite. */
    @Query("SELECT COALESCE(MAX(favorite_position), :whenNone) FROM channel WHERE is_favorite = 1")
    int getMaxFavoritePosition(int whenNone);

    /** Group names in the order of their first channel. */
    @Query("SELECT group_title FROM channel WHERE group_title IS NOT NULL GROUP BY group_title ORDER BY MIN(id)")
    List<String> getGroups();

    @Query("SELECT * FROM channel ORDER BY id")
    DataSource.Factory<Integer, Channel> getAll();

    @Query("SELECT * FROM channel WHERE group_title = :group ORDER BY id")
    DataSource.Factory<Integer, Channel> getByGroup(String group);

    @Query("SELECT * FROM channel WHERE is_favorite = 1 ORDER BY favorite_position")
    DataSource.Factory<Integer, Channel> getFavorites();

    @Query("SELECT * FROM channel WHERE name LIKE '%' || :text || '%' ORDER BY id")
    DataSource.Factory<Integer, Channel> search(String text);

    @Transaction
    @Query("SELECT * FROM channel ORDER BY id")
    DataSource.Factory<Integer, ChannelWithPrograms> getAllWithPrograms();

    @Transaction
    @Query("SELECT * FROM channel WHERE group_title = :group ORDER BY id")
    DataSource.Factory<Integer, ChannelWithPrograms> getByGroupWithPrograms(String group);
}
