package app.tv.core.data.model.remote;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Global flag that is set while a duplicate action is in progress.
 */
public class Duplicate {
    public static final AtomicBoolean inProgress = new AtomicBoolean(false);
}
