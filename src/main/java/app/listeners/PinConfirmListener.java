/*
 * Handles a PIN entered in PinDialog. It closes the dialog and stores the PIN both in the shared
 * LockSettings and under pin in the default preferences. It then runs the PinCallback it was
 * given.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.data.LockSettings;
import app.data.entities.Channel;
import app.tv.core.ui.view.fragment.PinDialog;

public final class PinConfirmListener implements PinDialog.Listener {
    public final FragmentActivity activity;

    public final PlaybackActivity.PinCallback callback;

    public PinConfirmListener(FragmentActivity activity, PlaybackActivity.PinCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onPinEntered(PinDialog dialog, String pin) {
        Context context = this.activity;
        PlaybackActivity.PinCallback callback = this.callback;
        Channel currentChannel = PlaybackActivity.selectedChannel;
        // dismissAllowingStateLoss closes the dialog even after the activity has saved its state,
        // where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
        LockSettings.getInstance().pin = pin;
        LockSettings.getInstance().editingPin = true;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        sp.edit().putString("pin", pin).apply();
        LockSettings.getInstance().pin = pin;
        LockSettings.getInstance().editingPin = false;
        // callback must not be null; it runs right after the PIN is stored.
        callback.onPinVerified();
    }
}
