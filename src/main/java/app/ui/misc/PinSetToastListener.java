/*
 * Last step of the PIN flow, showing a long confirmation toast once the new PIN is accepted.
 */
package app.ui.misc;

import android.widget.Toast;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class PinSetToastListener implements PlaybackActivity.PinCallback {
    public final SettingsFragment fragment;

    public PinSetToastListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPinVerified() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(fragment.getActivity(), "PIN Code set successfully", 1).show();
    }
}
