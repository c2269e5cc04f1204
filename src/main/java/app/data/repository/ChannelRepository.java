package app.data.repository;

import com.pa.playlist.model.io.models.database.AppDatabase;

import app.data.dao.PlaylistDao;

/**
 * The channel source of the view models; their functions page its dao's queries.
 */
public class ChannelRepository {
    public final PlaylistDao dao;

    public ChannelRepository(AppDatabase database) {
        dao = database.playlistDao();
    }
}
