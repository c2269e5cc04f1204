/*
 * Handles over-scroll on the EPG channel list. Scrolling past the top moves focus to the
 * activity's channel filter, while over-scrolling the bottom does nothing.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;

public class EpgOverScrollListener implements LeanbackRecyclerView.OnItemOverScrollListener {
    public final EpgActivity activity;

    @Override
    public void onOverScrollBottom(boolean beginning) {
    }

    @Override
    public void onOverScrollTop(boolean beginning) {
        this.activity.channelFilter.requestFocus();
    }

    public EpgOverScrollListener(EpgActivity activity) {
        this.activity = activity;
    }
}
