/*
 * A stateless Consumer shared through INSTANCE; each value must be an Integer, or the cast throws.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.data.entities.Channel;

import io.reactivex.functions.Consumer;

public final class ProgramConsumer implements Consumer {
    public static final ProgramConsumer INSTANCE = new ProgramConsumer();

    @Override
    public final void accept(Object it) {
        Integer num = (Integer) it;
        Channel channel = PlaybackActivity.selectedChannel;
    }
}
