package app.activation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import b.u.m;

import com.pa.playlist.MainApplication;
import com.pa.playlist.model.io.models.ActivateResponse;
import com.pa.playlist.presentation.view.activity.StartupActivity;

import app.AppConfig;
import app.activation.module.ActivateModule;
import app.contract.ActivateView;
import app.http.RequestInterceptor;
import app.remote.ActivateRepository;
import i.u;

/**
 * Drives activation on the startup screen. It sends the code, hands the outcome to the success and
 * error consumers, and keeps each subscription in disposables.
 */
public class ActivatePresenter {
    public ActivateResponse activateResponse;

    public String activationCode;
    public String deviceId;
    public final Activity activity;
    public boolean firstRun = true;


    public final ActivateView view;


    public final SharedPreferences preferences;
    public ActivateRepository repository;

    public ActivatePresenter(ActivateView view,
                      Activity activity, ActivateModule dependencies) {
        this.view = view;
        this.activity = activity;
        // The application context is cast to MainApplication, so any other application class
        // throws ClassCastException here.
        preferences = PreferenceManager.getDefaultSharedPreferences((MainApplication) activity.getApplicationContext());

    }

    /**
     * Starts the activation request for the given code.
     *
     * @param code    activation code string
     * @param message text shown on the startup screen while activating
     */
    public final void activate(final String code, String message) {
        // The code is kept on the presenter so retry() can send it again, and also on
        // MainApplication.
        this.activationCode = code;
        MainApplication.activationCode = code;
        Integer mode = AppConfig.mode;
        ((StartupActivity) view).showMessage(message);

        String deviceId = this.deviceId;

        u.b_2 builder = m.m();
        builder.a(new RequestInterceptor());
        builder.s = true;
        builder.r = true;

        ActivateRequest request = new ActivateRequest(this, builder, code, deviceId);
        e.a.g.b_2 disposable = new e.a.i.e.a.e_2<>(request)
                .h(e.a.l.a_2.b)
                .d(e.a.f.a.a_2.a())
                .e(new ActivateSuccessConsumer(this), new ActivateErrorConsumer(this), e.a.i.b.a_2.c,
                        e.a.i.b.a_2.d);
        // Every activation's subscription goes into the same disposables that release() uses.
        disposables.d(disposable);
    }

    /**
     * Called from the startup dialog; disposables is handled before the view is finished.
     */
    public void release() {
        disposables.f();
        view.finish();

    }

    public final e.a.g.a_2 disposables = new e.a.g.a_2();
    /**
     * Returns false only when an active network reports itself connected. Any exception, including
     * a null ConnectivityManager, counts as offline.
     */
    public final boolean isOffline() {

        boolean isOffline = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isOffline = false;
            }

        } catch (Exception ignored) {

        }
        return isOffline;
    }


    /**
     * Does nothing until activate() has stored a code; the resend shows an empty message.
     */
    public void retry() {
        final String code = activationCode;
        if (code != null) {
            activate(code, "");
        }
    }

    public class ActivateListener implements ActivateRepository.Callback {

    }


}
