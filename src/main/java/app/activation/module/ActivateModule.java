package app.activation.module;

import android.content.Context;

import app.AppConfig;
import app.remote.ActivateRepository;

/**
 * What ActivatePresenter is built from: the server addresses, and the repository, which stays
 * empty until the update dialog's button makes an UpdateDownloader.
 */
public class ActivateModule {
    public final AppConfig config;
    public ActivateRepository repository;

    public ActivateModule(Context context) {
        config = new AppConfig(context);
    }
}
