/*
 * Callable that rebuilds a PlayerFragment.PlaybackState from a Base64 string. It decodes the
 * bytes, unmarshals them into a Parcel and reads the state through its CREATOR. Any failure while
 * decoding or reading yields null instead of an exception.
 */
package app.listeners;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import app.tv.core.ui.view.fragment.PlayerFragment;

import java.util.concurrent.Callable;

public final class ParcelDecodeTask implements Callable {
    public final String code;

    @Override
    public final Object call() {
        String code = this.code;
        PlayerFragment.PlaybackState state = null;
        try {
            // Flag 2 is Base64.NO_WRAP, the same flag ParcelEncodeTask uses when encoding.
            byte[] decode = Base64.decode(code, 2);
            if (decode != null) {
                Parcel obtain = Parcel.obtain();
                try {
                    Parcelable.Creator<PlayerFragment.PlaybackState> creator = PlayerFragment.PlaybackState.CREATOR;
                    obtain.unmarshall(decode, 0, decode.length);
                    // The read position has to be rewound to 0 after unmarshall, or the creator
                    // would start reading at the end of the data.
                    obtain.setDataPosition(0);
                    PlayerFragment.PlaybackState createFromParcel = creator.createFromParcel(obtain);
                    state = createFromParcel;
                } catch (Throwable ignored) {
                } finally {
                    // The Parcel is recycled in finally, so it is returned to the pool even when
                    // reading fails.
                    obtain.recycle();
                }
            }
        } catch (Exception ignored) {
        }
        return state;
    }

    public ParcelDecodeTask(String code) {
        this.code = code;
    }
}
