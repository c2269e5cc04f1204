/*
 * Forwards a click on any view it is set on to EpgActivity.handleActionClick, whichever view was
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.pa.playlist.presentation.view.activity.EpgActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    public ActionClickListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleActionClick();
    }
}
