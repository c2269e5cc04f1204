/*
 * Callable that serializes a PlaybackState to a Base64 string. It first copies the activity's
 * current playback position into the state, then writes the state into a Parcel and marshals it to
 * bytes.
 */
package app.listeners;

import android.os.Parcel;
import android.util.Base64;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.tv.core.ui.view.fragment.PlayerFragment;

import java.util.concurrent.Callable;

public final class ParcelEncodeTask implements Callable {
    public final PlaybackActivity activity;
    public final PlayerFragment.PlaybackState state;

    @Override
    public final Object call() {
        PlaybackActivity activity = this.activity;
        PlayerFragment.PlaybackState state = this.state;
        // This changes the passed state object itself, not a copy.
        state.position = activity.currentState.position;
        byte[] bArr = null;
        try {
            Parcel obtain = Parcel.obtain();
            state.writeToParcel(obtain, 0);
            byte[] marshalled = obtain.marshall();
            obtain.recycle();
            bArr = marshalled;
        } catch (Throwable ignored) {
        }
        // If the first marshal fails, an empty string is returned and nothing is encoded.
        if (bArr == null) {
            return "";
        }
        // Otherwise the state is written and marshalled a second time, and that second byte array
        // is encoded with flag 2, Base64.NO_WRAP, giving a single line with no line breaks.
        bArr = null;
        try {
            Parcel obtain2 = Parcel.obtain();
            state.writeToParcel(obtain2, 0);
            byte[] marshalled2 = obtain2.marshall();
            obtain2.recycle();
            bArr = marshalled2;
        } catch (Throwable ignored) {
        }
        return Base64.encodeToString(bArr, 2);
    }

    public ParcelEncodeTask(PlaybackActivity activity, PlayerFragment.PlaybackState state) {
        this.activity = activity;
        this.state = state;
    }
}
