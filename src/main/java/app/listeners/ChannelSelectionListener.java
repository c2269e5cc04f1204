package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;

import app.adapters.EpgChannelAdapter;
import app.data.entities.ChannelWithPrograms;

/**
 * Shows the selected channel's name in the guide's current-channel label.
 */
public final class ChannelSelectionListener implements LeanbackRecyclerView.OnItemSelectedListener {
    public final EpgActivity activity;

    public ChannelSelectionListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        EpgActivity activity = this.activity;
        EpgChannelAdapter adapter;
        ChannelWithPrograms item;

        adapter = activity.adapter;
        // Skipped when there is no adapter or no label, or when the item at the index is null.
        if (adapter != null && activity.currentChannel != null) {
            b.t.i_2<ChannelWithPrograms> list = adapter.a.g;
            item = adapter.o(index);
            if (item != null)
                activity.currentChannel.setText(item.channel.name);
        }
    }
}
