/*
 * Preference click handler that starts the PIN change flow: it opens the PIN dialog, and
 * verification continues in PinSetCompletionListener.
 */
package app.ui.misc;

import androidx.preference.Preference;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;

public final class PinPreferenceListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public PinPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = this.fragment;
        PlaybackActivity.showPinDialog(new PinSetCompletionListener(fragment), fragment.getActivity());
        // Returning true marks the click as handled.
        return true;
    }
}
