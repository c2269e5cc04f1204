/*
 * Error handler for saving a channel lock: it flips the channel's locked flag back and shows a
 * short toast. The error arrives as value and is not read.
 */
package app.listeners;

import android.widget.Toast;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.data.entities.Channel;

import io.reactivex.functions.Consumer;

public final class LockErrorConsumer implements Consumer {
    public final PlaybackActivity activity;

    public final Channel channel;

    public LockErrorConsumer(PlaybackActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void accept(Object value) {
        PlaybackActivity activity = this.activity;

        // saving failed: revert the lock toggle
        channel.locked = !channel.locked;
        Toast.makeText(activity, "Could not lock channel", Toast.LENGTH_SHORT).show();
    }
}
