/*
 * Holds the EpgActivity it is given and adds no behaviour of its own to GuideView.ChannelListener.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.GuideView;

public final class GuideChannelListener implements GuideView.ChannelListener {
    public final EpgActivity activity;

    public GuideChannelListener(EpgActivity activity) {
        this.activity = activity;
    }
}
