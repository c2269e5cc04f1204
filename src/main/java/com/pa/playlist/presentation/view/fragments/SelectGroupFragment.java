/*
 * Builds a single-choice dialog over an adapter that starts out empty, then reads the groups on
 * the io scheduler and fills the adapter on the main thread, putting "All Channels" first and
 * checking the row at "selected_group_position". A choice writes the chosen name and position back
 * into EpgActivity's fields, puts the name in channelFilter, calls loadPrograms and dismisses the
 * dialog.
 */
package com.pa.playlist.presentation.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.EpgActivity;

import app.data.dao.PlaylistDao;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The guide's group picker: "All Channels", then the playlist's groups read off the main thread,
 * the chosen one checked. A choice makes the guide show that group.
 */
public class SelectGroupFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        // Starts out empty; the subscription below fills it once the query returns.
        ArrayAdapter<String> names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.epg_select_group)
                .setSingleChoiceItems(names, -1, (d, which) -> {
                    EpgActivity activity = (EpgActivity) requireActivity();
                    // selectedGroup and currentFilter both get the chosen name. Choosing row 0
                    // passes the literal "All Channels" the same way as any group name.
                    activity.selectedGroup = activity.currentFilter = names.getItem(which);
                    activity.selectedGroupPosition = which;
                    activity.channelFilter.setText(activity.selectedGroup);
                    activity.loadPrograms();
                    dismiss();
                })
                .create();
        PlaylistDao dao = AppDatabase.getInstance(requireContext()).playlistDao();
        // fromCallable runs getGroups on the io thread, and observeOn delivers the list to the
        // main thread, where the adapter and list view may be changed.
        Observable.fromCallable(dao::getGroups)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    // Inserting at index 0 shifts every group down by one, so the stored position
                    // counts "All Channels" as 0. This also requires getGroups to return a list
                    // that can be modified.
                    groups.add(0, "All Channels");
                    names.addAll(groups);
                    // The saved position is checked only here, after the rows exist.
                    dialog.getListView().setItemChecked(arguments.getInt("selected_group_position"), true);
                });
        return dialog;
    }
}
