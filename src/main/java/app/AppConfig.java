package app;

import android.content.Context;

import com.pa.playlist.R;

/**
 * Addresses of the activation server, all under the base URL of R.string.server_url.
 */
public class AppConfig {
    public final String serverUrl;

    public AppConfig(Context context) {
        serverUrl = context.getString(R.string.server_url);
    }

    public String getActivationPageUrl() {
        return serverUrl + "/activate.html";
    }

    public String getActivateUrl() {
        return serverUrl + "/api/activate";
    }

    public String getUpdateUrl() {
        return serverUrl + "/update.apk";
    }
}
