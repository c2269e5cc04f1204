package app.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.data.dao.PlaylistDao;
import app.data.entities.Channel;

/**
 * Maps the filter text to its channels, paged by the view model's pageConfig: the favourites
 * label gives the favourites in favoritePosition order, "All Channels" every channel, another
 * text that group's channels, and null a name search on currentFilter.
 */
public class GroupChannelsFunction implements Function<String, LiveData<PagedList<Channel>>> {
    public final GroupViewModel viewModel;

    public GroupChannelsFunction(GroupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<PagedList<Channel>> apply(String filter) {
        PlaylistDao dao = viewModel.playlistDao;
        DataSource.Factory<Integer, Channel> factory;
        if (filter == null) {
            factory = dao.search(viewModel.currentFilter);
        } else if (filter.equals(viewModel.favoritesLabel)) {
            factory = dao.getFavorites();
        } else if (filter.equals("All Channels")) {
            factory = dao.getAll();
        } else {
            factory = dao.getByGroup(filter);
        }
        return new LivePagedListBuilder<>(factory, viewModel.pageConfig).build();
    }
}
