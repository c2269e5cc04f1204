package app.data.repository;

import androidx.paging.DataSource;

import com.pa.playlist.model.io.models.database.AppDatabase;

import app.data.dao.PlaylistDao;
import app.data.entities.Channel;
import app.data.entities.ChannelWithPrograms;

/**
 * The paged channel sources that the view models list.
 */
public class ChannelRepository {
    public final PlaylistDao dao;

    public ChannelRepository(AppDatabase database) {
        dao = database.playlistDao();
    }

    public DataSource.Factory<Integer, Channel> getAllChannels() {
        return dao.getAll();
    }

    public DataSource.Factory<Integer, Channel> getGroupChannels(String group) {
        return dao.getByGroup(group);
    }

    /** Favourites in favoritePosition order. */
    public DataSource.Factory<Integer, Channel> getFavorites() {
        return dao.getFavorites();
    }

    /** Channels whose name contains the text. */
    public DataSource.Factory<Integer, Channel> search(String text) {
        return dao.search(text);
    }

    public DataSource.Factory<Integer, ChannelWithPrograms> getAllWithPrograms() {
        return dao.getAllWithPrograms();
    }

    public DataSource.Factory<Integer, ChannelWithPrograms> getGroupWithPrograms(String group) {
        return dao.getByGroupWithPrograms(group);
    }
}
