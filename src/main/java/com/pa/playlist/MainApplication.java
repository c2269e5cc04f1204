package com.pa.playlist;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.HashSet;

import app.data.LockSettings;

/**
 * Loads the stored PIN and locked groups and sets up WorkManager on demand.
 */
public class MainApplication extends Application implements Configuration.Provider {
    /** The code of the last activation attempt. */
    public static String activationCode;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        LockSettings settings = LockSettings.getInstance();
        settings.pin = sp.getString("pin", null);
        // A copy: the set that preferences return must not be changed.
        settings.lockedGroups = new HashSet<>(sp.getStringSet("locked_groups", new HashSet<String>()));
        WorkManager.getInstance(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
