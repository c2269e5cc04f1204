/*
 * Dialog click handler that starts an app update download. It creates an UpdateDownloader with a
 * presenter listener and stores it as the presenter's repository. If storage write permission is
 * held, it downloads from the configured update URL. Otherwise it only requests that permission,
 * and this call does not download.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.activation.ActivatePresenter;
import app.tv.core.update.UpdateDownloader;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class UpdatePermissionClickListener implements DialogInterface.OnClickListener {
    public final StartupActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivatePresenter presenter = this.activity.presenter;
        UpdateDownloader downloader = new UpdateDownloader(presenter.activity, presenter.new ActivateListener(null));
        presenter.repository = downloader;
        String updateUrl = presenter.config.getUpdateUrl();
        Context context = downloader.context;
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(),
                android.os.Process.myUid()) == 0) {
            downloader.download(updateUrl);
        } else {
            // The cast only works when the downloader's context is an Activity.
            ActivityCompat.requestPermissions((Activity) downloader.context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    public UpdatePermissionClickListener(StartupActivity activity) {
        this.activity = activity;
    }
}
