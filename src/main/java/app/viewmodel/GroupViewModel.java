package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import b.o.s;
import b.t.f_2;
import b.t.i_2;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;

import java.util.List;

import app.data.dao.PlaylistDao;
import app.data.dao.ProgramDao;
import app.data.entities.Channel;
import app.data.repository.ChannelRepository;

/**
 * Holds paged channels derived from filterText and group names derived from selectedGroupIndex.
 */
public class GroupViewModel extends b.o.a_2 {
    
    public final i_2.b_2 pageConfig;
    public final s<String> filterText =
            new s<>();
    public final LiveData<b.t.i_2<Channel>> groupedChannels;
    public final PlaylistDao epgDao;
    public final ProgramDao programDao;
    public final ChannelRepository channelDao;

    public final LiveData<List<String>> groupNames;
    public final s<Integer> selectedGroupIndex = new s<>();

    public final String favoritesLabel;

    public String currentFilter = "";
    public int lastPosition = -1;


    public GroupViewModel(Application application) {
        super(application);
        epgDao = AppDatabase.getInstance(application).playlistDao();
        AppDatabase database = AppDatabase.getInstance(application);
        channelDao = new ChannelRepository(database);
        programDao = AppDatabase.getInstance(application).programDao();

        favoritesLabel = application.getString(R.string.favorites);

        // Initial load is three pages: 15 * 3 = 45, within the maximum of 90.
        int initialLoadSize = 15 * 3;
        // 90 >= 15 + 2 * 15 = 45. The literals must match the config line, or this check no longer
        // guards it.
        if (90 < 15 * 2 + 15) {
            throw new IllegalArgumentException(new StringBuilder()
                    .append("Maximum size must be at least pageSize + 2*prefetchDist, pageSize=").append(15)
                    .append(", prefetchDist=").append(15).append(", maxSize=").append(90).toString());
        }
        pageConfig = new i_2.b_2(15, 15, true, initialLoadSize, 90);

        // Both derived values are built before -1 is passed to selectedGroupIndex.
        groupedChannels = b.n.a_2.m(filterText, new GroupChannelsFunction(this));
        groupNames = b.n.a_2.m(selectedGroupIndex, new GroupNamesFunction(this));
        selectedGroupIndex.h(-1);
    }

    /**
     * null becomes "". currentFilter always keeps the text, but a search passes null to filterText
     * instead of the text.
     */
    public void setFilter(String filter, boolean search) {
        if(filter == null)
            filter = "";
        currentFilter = filter;
        filterText.h(search ? null : filter);
    }


    public static class ChannelDataSource extends f_2 {
        @Override
        public Object j(Object item) {
            // Every item gets 0.
            return 0;
        }
    }

    public class ChannelFactory extends b.t.e_2.a_2<Integer, Channel> {

        public s<ChannelDataSource> source =
                new s<>();


        /**
         * Each call makes a new ChannelDataSource and hands it to source before returning it.
         */
        @Override
        public b.t.e_2<Integer, Channel> a() {
            ChannelDataSource src = new ChannelDataSource();
            source.h(src);
            return src;
        }
    }
}
