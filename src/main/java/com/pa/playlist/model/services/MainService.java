package com.pa.playlist.model.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; clearing the app's data stops it.
 */
public class MainService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
