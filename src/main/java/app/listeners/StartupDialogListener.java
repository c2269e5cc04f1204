/*
 * Any button of the startup dialog releases the activity's presenter, which cancels pending
 * activation work and finishes the screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class StartupDialogListener implements DialogInterface.OnClickListener {
    public final StartupActivity activity;

    public StartupDialogListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.release();
    }
}
