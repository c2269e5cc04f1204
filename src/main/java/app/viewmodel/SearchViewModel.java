package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import b.o.s;
import b.t.i_2;

import com.pa.playlist.model.io.models.database.AppDatabase;

import app.data.entities.ChannelWithPrograms;
import app.data.repository.ChannelRepository;

/**
 * channels is derived from query through SearchChannelsFunction, with one shared paging config.
 */
public class SearchViewModel extends b.o.a_2 {

    public int selectedIndex = -1;
    public final s<String> query;
    public final LiveData<b.t.i_2<ChannelWithPrograms>> channels;
    public final ChannelRepository factory;

    public SearchViewModel(Application application) {
            super(application);
            AppDatabase db = AppDatabase.getInstance(application);
            factory = new ChannelRepository(db);
            // Initial load is three pages: 100 * 3 = 300, the same as the maximum size.
            int initialLoadSize = 100 * 3;
            // Max size must be at least pageSize + 2 * prefetch: 300 >= 100 + 200. These numbers
            // must stay equal to those on the config line.
            if (300 < 100 * 2 + 100) {
                throw new IllegalArgumentException(new StringBuilder()
                        .append("Maximum size must be at least pageSize + 2*prefetchDist, pageSize=").append(100)
                        .append(", prefetchDist=").append(100).append(", maxSize=").append(300).toString());
            }
            i_2.b_2 config = new i_2.b_2(100, 100, true, initialLoadSize, 300);
            query = new s<>();
            channels = b.n.a_2.m(query, new SearchChannelsFunction(this, config));
    }


}
