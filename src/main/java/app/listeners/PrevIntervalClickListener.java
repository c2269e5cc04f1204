/*
 * Click handler for the EPG's previous-interval button. It calls the activity's
 * showPreviousInterval and ignores which view was clicked.
 */
package app.listeners;

import android.view.View;

import com.pa.playlist.presentation.view.activity.EpgActivity;

public final class PrevIntervalClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    @Override
    public final void onClick(View v) {
        activity.showPreviousInterval();
    }

    public PrevIntervalClickListener(EpgActivity activity) {
        this.activity = activity;
    }
}
