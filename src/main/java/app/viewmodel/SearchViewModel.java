/*
 * Turns a search query into a paged list of channels with their programs. Each new query value is
 * passed, with a paging config, to SearchChannelsFunction, whose LiveData becomes the source of
 * channels.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import com.pa.playlist.model.io.models.database.AppDatabase;

import app.data.entities.ChannelWithPrograms;
import app.data.repository.ChannelRepository;

public class SearchViewModel extends AndroidViewModel {

    public int selectedIndex = -1;
    public final MutableLiveData<String> query;
    public final LiveData<PagedList<ChannelWithPrograms>> channels;
    public final ChannelRepository repository;

    public SearchViewModel(Application application) {
            super(application);
            AppDatabase db = AppDatabase.getInstance(application);
            repository = new ChannelRepository(db);
            // Pages of 100 with a 100-item prefetch; the first load requests 300, which is also
            // the cap and equals 100 + 2*100, so the check passes and at most three pages are
            // held.
            int initialLoadSize = 100 * 3;
            if (300 < 100 * 2 + 100) {
                throw new IllegalArgumentException(new StringBuilder()
                        .append("Maximum size must be at least pageSize + 2*prefetchDist, pageSize=").append(100)
                        .append(", prefetchDist=").append(100).append(", maxSize=").append(300).toString());
            }
            PagedList.Config config = new PagedList.Config.Builder().setPageSize(100).setPrefetchDistance(100).setEnablePlaceholders(true).setInitialLoadSizeHint(initialLoadSize).setMaxSize(300).build();
            query = new MutableLiveData<>();
            channels = Transformations.switchMap(query, new SearchChannelsFunction(this, config));
    }


}
