/*
 * Any button of this dialog hides the playback screen's system UI again and refreshes its UI,
 * whichever button was chosen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class StopDialogListener implements DialogInterface.OnClickListener {
    public final PlaybackActivity activity;

    public StopDialogListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaybackActivity activity = this.activity;
        activity.hideSystemUi();
        activity.updateUi();
    }
}
