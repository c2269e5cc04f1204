/*
 * Opens SelectDayFragment as a dialog tagged SelectDayDialogFragment, giving it the EPG's current
 * time, selected day and selected day position as arguments.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.fragments.SelectDayFragment;

public final class DayPickerClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    public DayPickerClickListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EpgActivity activity = this.activity;
        // The values are read from the activity at click time, so the dialog opens on its latest
        // day choice; the bundle is built even when no dialog follows.
        Bundle bundle = new Bundle();
        bundle.putLong("current_time", activity.currentTime);
        bundle.putString("selected_day", activity.selectedDay);
        bundle.putInt("selected_position", activity.selectedDayPosition);

        // No dialog is shown while the activity is finishing, or when getSupportFragmentManager() gives null.
        if (!activity.isFinishing()) {
            SelectDayFragment fragment = new SelectDayFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragment.show(fragmentManager, "SelectDayDialogFragment");
            }
        }
    }
}
