/*
 * Implements ActivateRepository by streaming the body of a GET to a fixed file on an IO thread and
 * delivering the result on the main thread. A bad status, a network error or a write error all
 * reach callback.onError.
 */
package app.tv.core.update;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.remote.ActivateRepository;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the update to update.apk in the app's external files folder and hands the file, or
 * the failure, to its callback on the main thread.
 */
public class UpdateDownloader implements ActivateRepository {
    public final Context context;
    public final ActivateRepository.Callback callback;

    public UpdateDownloader(Context context, ActivateRepository.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void download(String url) {
        // The name is fixed, so each download replaces the previous one in the same folder.
        File file = new File(context.getExternalFilesDir(null), "update.apk");
        Observable.fromCallable(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                // A status outside 2xx becomes an IOException naming the code, for example 404,
                // which the subscriber passes to onError.
                if (!response.isSuccessful()) {
                    throw new IOException("Update download failed: " + response.code());
                }
                sink.writeAll(response.body().source());
            }
            return file;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onDownloaded, callback::onError);
    }
}
