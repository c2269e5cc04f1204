/*
 * Dialog click handler that opens the system Wi-Fi settings screen for a result. When no activity
 * can handle that intent, it shows a toast asking the user to fix the connection and finishes the
 * startup activity.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    public final StartupActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StartupActivity activity = this.activity;
        try {
            activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
        } catch (ActivityNotFoundException e) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity, "Fix your internet connection and try again", 1).show();
            activity.finish();
        }
    }

    public WifiSettingsClickListener(StartupActivity activity) {
        this.activity = activity;
    }
}
