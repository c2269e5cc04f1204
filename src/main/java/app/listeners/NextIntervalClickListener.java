package app.listeners;

import android.view.View;

import com.pa.playlist.presentation.view.activity.EpgActivity;

/**
 * Click handler that moves the guide forward by one time interval.
 */
public final class NextIntervalClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    @Override
    public final void onClick(View v) {
        activity.showNextInterval();
    }

    public NextIntervalClickListener(EpgActivity activity) {
        this.activity = activity;
    }
}
