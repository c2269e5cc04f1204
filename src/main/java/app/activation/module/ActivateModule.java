package app.activation.module;

import android.content.Context;

import app.AppConfig;
import app.remote.ActivateRepository;

/**
 * What ActivatePresenter is built from; the update dialog's button sets the repository later.
 */
public class ActivateModule {
    public final AppConfig config;
    public ActivateRepository repository;

    public ActivateModule(Context context) {
        config = new AppConfig(context);
    }
}
