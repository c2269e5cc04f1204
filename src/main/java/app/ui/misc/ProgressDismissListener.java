/*
 * Consumer that closes the progress dialog and restarts the app at StartupActivity in a fresh
 * task. The emitted Boolean is not read, so true and false lead to the same restart.
 */
package app.ui.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class ProgressDismissListener implements io.reactivex.functions.Consumer {
    public final ProgressDialog dialog;
    public final Activity activity;

    public ProgressDismissListener(ProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        ProgressDialog dialog = this.dialog;
        Activity activity = this.activity;
        Boolean it = (Boolean) obj;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(activity, StartupActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing task, and finishAffinity then finishes
        // this activity and those below it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
