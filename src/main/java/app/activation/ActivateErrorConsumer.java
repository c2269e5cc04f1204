/*
 * Turns a failed activation into a dialog that can't be cancelled, checking three cases in order:
 * offline, a server answer asking for an update, then any other error. It casts the presenter's
 * view to StartupActivity and reads the activateResponse that ActivateRequest left on the
 * presenter, so it must run after that request has finished or failed.
 */
package app.activation;

import androidx.appcompat.app.AlertDialog;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.ActivateResponse;
import com.pa.playlist.presentation.view.activity.StartupActivity;

import app.listeners.DialogFocusListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.StartupDialogListener;
import app.listeners.StartupRetryClickListener;
import app.listeners.UpdatePermissionClickListener;
import app.listeners.WifiSettingsClickListener;
import io.reactivex.functions.Consumer;

/**
 * Shows why activation failed: the no-network dialog, the update dialog when the server asks for
 * an update, else the error dialog, whose buttons close the screen.
 */
public class ActivateErrorConsumer implements Consumer<Throwable> {
    public final ActivatePresenter presenter;

    public ActivateErrorConsumer(ActivatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        StartupActivity activity = (StartupActivity) presenter.view;
        // Null when the request failed before a JSON answer was parsed, because ActivateRequest
        // clears it first; the update case then can't apply.
        ActivateResponse response = presenter.activateResponse;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        // The offline check comes first, so an update answer is not shown while isOffline is true.
        if (presenter.isOffline()) {
            builder.setMessage(R.string.startup_offline)
                    .setNegativeButton(R.string.startup_wifi_settings, new WifiSettingsClickListener(activity));
        } else if (response != null && response.update) {
            builder.setMessage(response.message)
                    .setPositiveButton(R.string.startup_update, new UpdatePermissionClickListener(activity))
                    .setNegativeButton(R.string.startup_later, DismissDialogClickListener.INSTANCE);
        } else {
            builder.setMessage(error.getMessage())
                    .setPositiveButton(android.R.string.ok, new StartupDialogListener(activity))
                    .setNegativeButton(R.string.startup_close, new StartupRetryClickListener(activity));
        }
        AlertDialog dialog = builder.create();
        // The focus listener is set before show so that it receives the show event.
        dialog.setOnShowListener(new DialogFocusListener(dialog));
        dialog.show();
    }
}
