package app.remote;

import java.io.File;

/**
 * Fetches a file for the startup screen and hands the outcome to its Callback on the main thread.
 */
public interface ActivateRepository {
    void download(String url);

    interface Callback {
        void onDownloaded(File file);

        void onError(Throwable error);
    }
}
