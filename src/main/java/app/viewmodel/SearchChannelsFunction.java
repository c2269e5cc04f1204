/*
 * Picks a paged source from the DAO by the query text and wraps it in a LiveData paged list with
 * the config given at construction.
 */
package app.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.data.entities.ChannelWithPrograms;

/**
 * Maps the guide's query to its channels with their programs: "All Channels" gives every channel,
 * another text that group's channels.
 */
public class SearchChannelsFunction implements Function<String, LiveData<PagedList<ChannelWithPrograms>>> {
    public final SearchViewModel viewModel;
    public final PagedList.Config config;

    public SearchChannelsFunction(SearchViewModel viewModel, PagedList.Config config) {
        this.viewModel = viewModel;
        this.config = config;
    }

    @Override
    public LiveData<PagedList<ChannelWithPrograms>> apply(String query) {
        // The constant is compared first so a null query does not throw; it falls to the group
        // branch as getByGroupWithPrograms(null).
        DataSource.Factory<Integer, ChannelWithPrograms> factory = "All Channels".equals(query)
                ? viewModel.repository.dao.getAllWithPrograms()
                : viewModel.repository.dao.getByGroupWithPrograms(query);
        // Each call builds a new LiveData, so every new query yields a fresh paged list.
        return new LivePagedListBuilder<>(factory, config).build();
    }
}
