/*
 * Opens SelectGroupFragment as a dialog tagged SelectDialogFragment, passing the EPG's selected
 * group name and its position as arguments.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.fragments.SelectGroupFragment;

public final class GroupPickerClickListener implements View.OnClickListener {
    public final EpgActivity activity;

    public GroupPickerClickListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EpgActivity activity = this.activity;

        // Both values are read at click time, so the dialog opens on the activity's current group
        // choice; a null group name is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("selected_group", activity.selectedGroup);
        bundle.putInt("selected_group_position", activity.selectedGroupPosition);

        // No dialog is shown while the activity is finishing, or when getSupportFragmentManager() gives null.
        if (!activity.isFinishing()) {
            SelectGroupFragment fragment = new SelectGroupFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragment.show(fragmentManager, "SelectDialogFragment");
            }
        }
    }
}
