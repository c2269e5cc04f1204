/*
 * Holds channel-group state for a screen. Each new filterText value goes through
 * GroupChannelsFunction, and the LiveData it returns becomes the source of the paged channel list.
 * Each new selected group index goes through GroupNamesFunction to replace the group names. The
 * constructor sets up DAOs, a ChannelRepository, the favorites label and a paging config, then
 * sets the index to -1.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.PlaylistDao;
import app.data.dao.ProgramDao;
import app.data.entities.Channel;
import app.data.repository.ChannelRepository;

public class GroupViewModel extends AndroidViewModel {
    
    public final PagedList.Config pageConfig;
    public final MutableLiveData<String> filterText =
            new MutableLiveData<>();
    public final LiveData<PagedList<Channel>> groupedChannels;
    public final PlaylistDao playlistDao;
    public final ProgramDao programDao;
    public final ChannelRepository repository;

    public final LiveData<List<String>> groupNames;
    public final MutableLiveData<Integer> selectedGroupIndex = new MutableLiveData<>();

    public final String favoritesLabel;

    /**
     * Keeps the filter even while filterText holds null for a search; setFilter turns a null
     * filter into an empty string.
     */
    public String currentFilter = "";
    public int lastPosition = -1;


    public GroupViewModel(Application application) {
        super(application);
        playlistDao = AppDatabase.getInstance(application).playlistDao();
        AppDatabase database = AppDatabase.getInstance(application);
        repository = new ChannelRepository(database);
        programDao = AppDatabase.getInstance(application).programDao();

        favoritesLabel = application.getString(R.string.favorites);

        // Pages of 15 with a 15-item prefetch; the first load asks for 45 and at most 90 are held,
        // so the check passes, since 90 is not below 15 + 2*15 = 45.
        int initialLoadSize = 15 * 3;
        if (90 < 15 * 2 + 15) {
            throw new IllegalArgumentException(new StringBuilder()
                    .append("Maximum size must be at least pageSize + 2*prefetchDist, pageSize=").append(15)
                    .append(", prefetchDist=").append(15).append(", maxSize=").append(90).toString());
        }
        pageConfig = new PagedList.Config.Builder().setPageSize(15).setPrefetchDistance(15).setEnablePlaceholders(true).setInitialLoadSizeHint(initialLoadSize).setMaxSize(90).build();

        groupedChannels = Transformations.switchMap(filterText, new GroupChannelsFunction(this));
        groupNames = Transformations.switchMap(selectedGroupIndex, new GroupNamesFunction(this));
        // Setting -1 after the switchMap is wired gives groupNames an input to map once it is
        // observed.
        selectedGroupIndex.setValue(-1);
    }

    public void setFilter(String filter, boolean search) {
        if(filter == null)
            filter = "";
        currentFilter = filter;
        // In search mode GroupChannelsFunction receives null as its input.
        filterText.setValue(search ? null : filter);
    }


    /** The channel at that position of groupedChannels; null when there is none. */
    public Channel getChannel(int position) {
        PagedList<Channel> list = groupedChannels.getValue();
        // Example: with 45 items, position 45 or -1 gives null, as does any position while
        // groupedChannels has no value.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public static class ChannelDataSource extends ItemKeyedDataSource<Integer, Channel> {
        @Override
        public Integer getKey(Channel item) {
            // Every channel maps to key 0; since each load returns nothing, the key affects no
            // load.
            return 0;
        }

        // It holds no channels: every load gives an empty page.
        @Override
        public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Channel> callback) {
            callback.onResult(new ArrayList<Channel>());
        }

        @Override
        public void loadAfter(LoadParams<Integer> params, LoadCallback<Channel> callback) {
            callback.onResult(new ArrayList<Channel>());
        }

        @Override
        public void loadBefore(LoadParams<Integer> params, LoadCallback<Channel> callback) {
            callback.onResult(new ArrayList<Channel>());
        }
    }

    /**
     * Each create call makes a new empty ChannelDataSource and publishes it through source;
     * setValue requires the main thread, so create must run there.
     */
    public class ChannelFactory extends DataSource.Factory<Integer, Channel> {

        public MutableLiveData<ChannelDataSource> source =
                new MutableLiveData<>();


        @Override
        public DataSource<Integer, Channel> create() {
            ChannelDataSource src = new ChannelDataSource();
            source.setValue(src);
            return src;
        }
    }
}
