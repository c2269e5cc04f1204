/*
 * Runs after a PIN is verified, to lock or unlock one channel group. It flips the group's
 * membership in the shared LockSettings set and stores the whole set under locked_groups in the
 * default preferences. It then refreshes the player's current item and notifies the optional
 * groups listener.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

import app.data.LockSettings;

public final class GroupLockAction implements PlaybackActivity.PinCallback {
    public final PlaybackActivity activity;

    public final String groupName;

    public final PlaylistFragment.GroupsChangedListener callback;

    public GroupLockAction(PlaybackActivity activity, String groupName, PlaylistFragment.GroupsChangedListener callback) {
        this.activity = activity;
        this.groupName = groupName;
        this.callback = callback;
    }

    @Override
    public final void onPinVerified() {
        Context context = this.activity;
        String source = this.groupName;
        PlaylistFragment.GroupsChangedListener callback = this.callback;
        // The singleton set changes at once for every reader, before the background apply reaches
        // storage.
        LockSettings settings = LockSettings.getInstance();

        // toggle the lock state of the group and persist the locked groups
        if (settings.lockedGroups.contains(source)) {
            // Example: with {Kids} stored, verifying for Kids stores an empty set, while verifying
            // for News stores {Kids, News}.
            settings.lockedGroups.remove(source);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            sp.edit().putStringSet("locked_groups", settings.lockedGroups).apply();
        } else {
            settings.lockedGroups.add(source);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            sp.edit().putStringSet("locked_groups", settings.lockedGroups).apply();
        }

        // The player controls follow the current item's group lock.
        this.activity.playerFragment.showItem();
        if (callback != null) {
            callback.onGroupsChanged();
        }
    }
}
