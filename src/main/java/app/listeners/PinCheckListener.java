/*
 * Checks a PIN typed into a PinDialog against the PIN held by LockSettings. A mismatch shows an
 * error and leaves the dialog open. A match closes the dialog, marks LockSettings as unlocked and
 * then runs the waiting callback.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.data.LockSettings;
import app.tv.core.ui.view.fragment.PinDialog;

import java.util.Objects;

public final class PinCheckListener implements PinDialog.Listener {
    public final PlaybackActivity.PinCallback callback;

    @Override
    public final void onPinEntered(PinDialog dialog, String input) {
        PlaybackActivity.PinCallback callback = this.callback;
        // Objects.equals counts two nulls as equal, and a null input as unequal to a set PIN.
        if (!Objects.equals(input, LockSettings.getInstance().pin)) {
            dialog.showError("Invalid PIN");
            return;
        }
        dialog.dismissAllowingStateLoss();
        LockSettings.getInstance().unlocked = true;
        callback.onPinVerified();
    }

    public PinCheckListener(PlaybackActivity.PinCallback callback) {
        this.callback = callback;
    }
}
