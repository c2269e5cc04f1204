/*
 * Holds the playback activity for the channel adapter's listener interface; it declares no methods
 * and only stores that reference.
 */
package app.listeners;

import app.tv.core.ui.view.adapter.ChannelAdapter;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class PlaybackCallback implements ChannelAdapter.Listener {
    public final PlaybackActivity activity;

    public PlaybackCallback(PlaybackActivity activity) {
        this.activity = activity;
    }
}
