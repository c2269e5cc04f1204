/*
 * Feeds each new paged channel list to the EPG's guide adapter and records on the activity which
 * group the shown list belongs to.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import java.util.Objects;

import app.data.entities.ChannelWithPrograms;

public final class ChannelListObserver implements Observer {
    public final EpgActivity activity;

    public ChannelListObserver(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        EpgActivity activity = this.activity;
        PagedList<ChannelWithPrograms> value = (PagedList) object;
        // a different group was selected: clear the list before showing the new one
        if (!Objects.equals(activity.loadedGroup, activity.selectedGroup)) {
            // Submitting null first drops the old group's rows, so the new group's list is not
            // diffed against them.
            activity.guideAdapter.submitList(null);
        }
        activity.loadedGroup = activity.selectedGroup;
        activity.guideAdapter.submitList(value);
    }
}
