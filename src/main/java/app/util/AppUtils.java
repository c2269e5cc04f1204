package app.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The app's own helpers: an OkHttp builder, and the writers of the JSON maps kept in the files
 * directory.
 */
public class AppUtils {
    public static OkHttpClient.Builder newHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }

    /** Writes the favourites-sync map to favorites_sync.json. */
    public static void writeFavoritesSync(Context context, Map map) throws IOException {
        write(context, "favorites_sync.json", map);
    }

    /** Writes the locked-channels map to locked.json. */
    public static void writeLockedChannels(Context context, Map map) throws IOException {
        write(context, "locked.json", map);
    }

    static void write(Context context, String file, Map map) throws IOException {
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE))) {
            new Gson().toJson(map, writer);
        }
    }
}
