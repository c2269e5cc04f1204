/*
 * Drives device activation from the startup screen. activate stores the code and shows a message
 * through the view, cast to StartupActivity. It then runs an ActivateRequest on the RxJava io
 * scheduler and hands the outcome, on the main thread, to ActivateSuccessConsumer or
 * ActivateErrorConsumer. Each request's Disposable joins one CompositeDisposable, which release
 * disposes before finishing the view. retry repeats the last code, isOffline asks
 * ConnectivityManager, and ActivateListener turns a download result or error into a message.
 */
package app.activation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pa.playlist.MainApplication;
import com.pa.playlist.R;
import com.pa.playlist.model.io.models.ActivateResponse;
import com.pa.playlist.presentation.view.activity.StartupActivity;

import java.io.File;

import app.AppConfig;
import app.activation.module.ActivateModule;
import app.contract.ActivateView;
import app.http.RequestInterceptor;
import app.remote.ActivateRepository;
import app.util.AppUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

public class ActivatePresenter {
    public ActivateResponse activateResponse;

    /**
     * Last code given to activate; retry reads it and does nothing while it is still null.
     */
    public String activationCode;
    public String deviceId;
    public final Activity activity;
    public boolean firstRun = true;


    public final ActivateView view;


    public final SharedPreferences preferences;
    public ActivateRepository repository;
    public AppConfig config;

    public ActivatePresenter(ActivateView view,
                      Activity activity, ActivateModule dependencies) {
        this.view = view;
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences((MainApplication) activity.getApplicationContext());
        config = dependencies.config;
        repository = dependencies.repository;

    }

    /**
     * Starts the activation request for the given code.
     *
     * @param code    activation code string
     * @param message text shown on the startup screen while activating
     */
    public final void activate(final String code, String message) {
        this.activationCode = code;
        // The code is also kept in the static MainApplication.activationCode, where code without
        // this presenter can read it.
        MainApplication.activationCode = code;
        ((StartupActivity) view).showMessage(message);

        String deviceId = this.deviceId;

        // Each call builds a fresh client builder with a RequestInterceptor, retry on connection
        // failure and redirect following.
        OkHttpClient.Builder builder = AppUtils.newHttpClientBuilder();
        builder.addInterceptor(new RequestInterceptor());
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(true);

        ActivateRequest request = new ActivateRequest(this, builder, code, deviceId);
        // fromCallable runs the request on Schedulers.io(), off the main thread; observeOn moves
        // both the success and the error callback onto the Android main thread, where the view may
        // be touched.
        Disposable disposable = Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivateSuccessConsumer(this), new ActivateErrorConsumer(this));
        // Keeping the Disposable lets release cancel a request still running; each call adds one
        // entry.
        disposables.add(disposable);
    }

    public void release() {
        // Disposing first stops pending callbacks from reaching the finished view; a disposed
        // composite disposes anything added later at once.
        disposables.dispose();
        view.finish();

    }

    /**
     * Though declared below the methods, this initializer runs before the constructor body, so
     * activate always finds it set.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Gives true unless an active network reports connected; any exception from the lookup is
     * swallowed and also yields offline.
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


    public void retry() {
        final String code = activationCode;
        if (code != null) {
            activate(code, "");
        }
    }

    /** The update download's callback: closes the dialog, if any, and shows the outcome. */
    public class ActivateListener implements ActivateRepository.Callback {
        /**
         * May be null; done then only shows the message.
         */
        public final DialogInterface dialog;

        public ActivateListener(DialogInterface dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onDownloaded(File file) {
            done(activity.getString(R.string.startup_update_ready, file.getPath()));
        }

        @Override
        public void onError(Throwable error) {
            done(error.getMessage());
        }

        void done(String message) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ((StartupActivity) view).showMessage(message);
        }
    }


}
