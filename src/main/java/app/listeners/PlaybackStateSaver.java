/*
 * Consumer that stores the string it receives under the playback_state key in the application's
 * default shared preferences.
 */
package app.listeners;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import io.reactivex.functions.Consumer;

public final class PlaybackStateSaver implements Consumer {
    public final PlaybackActivity activity;

    @Override
    public final void accept(Object obj) {
        Activity activity = this.activity;
        // The cast expects the stream to emit strings; any other type throws ClassCastException.
        String str = (String) obj;
        // apply writes asynchronously, so this returns without waiting for the disk.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("playback_state", str).apply();
    }

    public PlaybackStateSaver(PlaybackActivity activity) {
        this.activity = activity;
    }
}
