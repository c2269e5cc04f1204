/*
 * Shared error consumer that lets an RxJava subscription supply a handler while doing nothing with
 * the error.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnoreConsumer implements Consumer {
    public static final ThrowableIgnoreConsumer INSTANCE = new ThrowableIgnoreConsumer();

    @Override
    public final void accept(Object obj) {
        // The error is ignored.
    }
}
