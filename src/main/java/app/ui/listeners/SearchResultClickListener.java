/*
 * Item click handler for search results. It records the clicked channel in PlaybackActivity's
 * static selection and forwards the click to the fragment's listener.
 */
package app.ui.listeners;

import android.view.View;

import app.data.entities.Channel;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;
import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchResultClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final SearchFragmentLegacy fragment;

    public SearchResultClickListener(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        SearchFragmentLegacy fragment = this.fragment;
        if (fragment.itemClickListener != null) {
            Channel item = fragment.resultAdapter.getItem(position);
            // Null items are skipped, and nothing at all happens when the fragment has no
            // listener.
            if (item != null) {
                PlaybackActivity.selectedChannel = item;
                // The reported index is the channel id minus one, not the list position: a channel
                // with id 5 shown at position 0 is reported as 4.
                fragment.itemClickListener.onItemClick(view, item.id - 1);
            }
        }
    }
}
