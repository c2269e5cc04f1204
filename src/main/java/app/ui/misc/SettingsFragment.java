/*
 * Builds the settings screen from its preference resource and wires two entries: one opens a PIN
 * change through PinPreferenceListener, the other shows a progress dialog while ClearAppDataTask
 * runs on an I/O thread and its result comes back on the main thread to ProgressDismissListener.
 */
package app.ui.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.pa.playlist.R;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The settings screen: change the PIN (behind the current one), and clear the app's data, which
 * starts the app over.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        findPreference("change_pin").setOnPreferenceClickListener(new PinPreferenceListener(this));
        // Both keys must exist in R.xml.preferences; findPreference gives null otherwise and the
        // listener call fails.
        findPreference("clear_data").setOnPreferenceClickListener(this::clearAppData);
    }

    public boolean clearAppData(Preference preference) {
        Activity activity = requireActivity();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getString(R.string.clearing_data));
        dialog.show();
        Observable.fromCallable(new ClearAppDataTask(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDismissListener(dialog, activity));
        // Returning true marks the click as handled.
        return true;
    }

    /** Deletes everything inside the folder, sub-folders included; the folder itself stays. */
    public static void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read, so there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            // A folder is emptied first because File.delete fails on a non-empty folder; a failed
            // delete is not reported.
            file.delete();
        }
    }
}
