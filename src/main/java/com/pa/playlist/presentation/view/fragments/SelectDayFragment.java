package com.pa.playlist.presentation.view.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.EpgActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The guide's day picker: the seven days from the guide's current time, the chosen one checked.
 * A choice moves the guide's time range by as many days.
 */
public class SelectDayFragment extends DialogFragment {
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /** The names of the seven days from the given time on. */
    public static String[] days(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        String[] days = new String[7];
        for (int i = 0; i < days.length; i++) {
            days[i] = format.format(time + i * DAY);
        }
        return days;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        String[] days = days(arguments.getLong("current_time"));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.epg_select_day)
                .setSingleChoiceItems(days, arguments.getInt("selected_position"), (dialog, which) -> {
                    EpgActivity activity = (EpgActivity) requireActivity();
                    activity.guideAdapter.move((which - activity.selectedDayPosition) * DAY);
                    activity.selectedDay = days[which];
                    activity.selectedDayPosition = which;
                    activity.datePicker.setText(days[which]);
                    dismiss();
                })
                .create();
    }
}
