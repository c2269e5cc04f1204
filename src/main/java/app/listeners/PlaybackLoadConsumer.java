/*
 * Takes the PlaybackLoader result, stores it on PlaybackActivity, marks the activity loaded, picks
 * a channel and refreshes the UI.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.ui.listeners.PlaybackLoader;

public final class PlaybackLoadConsumer implements io.reactivex.functions.Consumer {
    public final PlaybackActivity activity;

    public PlaybackLoadConsumer(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        PlaybackActivity activity = this.activity;
        activity.loadResult = (PlaybackLoader.LoadResult) it;
        activity.loaded = true;
        // A channel chosen earlier, such as by an EPG click, wins; otherwise the view model's
        // channel at playlistPosition is used, and playback starts only if one is found.
        if (activity.selectedChannel == null) {
            activity.selectedChannel = activity.viewModel.getChannel(activity.playlistPosition);
        }
        if (activity.selectedChannel != null) {
            activity.startPlayback();
        }
        activity.updateUi();
    }
}
