/*
 * Shared no-op consumer for an RxJava subscription whose emitted value is not needed.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

public final class PlaybackIntegerConsumer implements Consumer {
    public static final PlaybackIntegerConsumer INSTANCE = new PlaybackIntegerConsumer();

    @Override
    public final void accept(Object obj) {
        // The emitted value is ignored.
    }
}
