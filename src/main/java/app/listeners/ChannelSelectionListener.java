/*
 * Shows the name of the channel in the focused row in the EPG's currentChannel text view.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;

import androidx.paging.PagedList;

import app.data.entities.ChannelWithPrograms;
import app.tv.core.ui.view.adapter.GuideAdapter;

public final class ChannelSelectionListener implements LeanbackRecyclerView.OnItemSelectedListener {
    public final EpgActivity activity;

    public ChannelSelectionListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        EpgActivity activity = this.activity;
        GuideAdapter adapter;
        ChannelWithPrograms item;

        adapter = activity.guideAdapter;
        // Nothing changes when the adapter or text view is missing, or when getItem gives null for
        // that index; the label then keeps its last text.
        if (adapter != null && activity.currentChannel != null) {
            PagedList<ChannelWithPrograms> list = adapter.getCurrentList();
            item = adapter.getItem(index);
            if (item != null)
                activity.currentChannel.setText(item.channel.name);
        }
    }
}
