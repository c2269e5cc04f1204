/*
 * Dialog click handler that calls release on the startup activity's presenter. It does not use the
 * dialog or the button index.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class StartupRetryClickListener implements DialogInterface.OnClickListener {
    public final StartupActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.presenter.release();
    }

    public StartupRetryClickListener(StartupActivity activity) {
        this.activity = activity;
    }
}
