/*
 * Error consumer for a failed favorite update. It flips the channel's isFavorite flag back and
 * shows a toast on the playback activity; the error passed to accept is not used.
 */
package app.listeners;

import android.widget.Toast;

import app.data.entities.Channel;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import io.reactivex.functions.Consumer;

public final class FavoriteErrorConsumer implements Consumer {
    public final PlaybackActivity activity;
    public final Channel item;

    @Override
    public final void accept(Object obj) {
        PlaybackActivity playback = this.activity;
        Channel channel = this.item;
        // Revert the favorite flag after the failed update
        channel.isFavorite = !channel.isFavorite;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(playback, "Could not add to favorite", 0).show();
    }

    public FavoriteErrorConsumer(PlaybackActivity activity, Channel item) {
        this.activity = activity;
        this.item = item;
    }
}
