package app.ui.misc;

import app.data.db.AppState;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

/**
 * Runs after the current PIN is confirmed. It clears the stored PIN and opens the dialog again to
 * set a new one.
 */
public final class PinSetCompletionListener implements PlaybackActivity.PinCallback {
    public final SettingsFragment fragment;

    public PinSetCompletionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        SettingsFragment fragment = this.fragment;
        AppState.getInstance().pinCode = null;
        PlaybackActivity.showPinDialog(new PinSetToastListener(fragment), fragment.getActivity());
    }
}
