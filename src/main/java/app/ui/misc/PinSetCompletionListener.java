/*
 * Second step of the PIN flow: once the current PIN is verified, it clears the stored PIN and
 * opens the dialog again, finishing in PinSetToastListener.
 */
package app.ui.misc;

import app.data.LockSettings;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class PinSetCompletionListener implements PlaybackActivity.PinCallback {
    public final SettingsFragment fragment;

    public PinSetCompletionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPinVerified() {
        SettingsFragment fragment = this.fragment;
        LockSettings.getInstance().pin = null;
        PlaybackActivity.showPinDialog(new PinSetToastListener(fragment), fragment.getActivity());
    }
}
