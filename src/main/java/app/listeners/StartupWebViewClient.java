/*
 * When the startup WebView finishes loading a page, swaps the splash for the WebView and runs
 * activation through the presenter. A saved activation code is passed into the page's script, and
 * activation is attempted with the stored device id. Without a saved code, a new random id is
 * saved under uid and the activity is asked to request activation.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.activation.ActivatePresenter;

import com.pa.playlist.presentation.view.activity.StartupActivity;

import java.util.UUID;

public class StartupWebViewClient extends WebViewClient {
    public final StartupActivity activity;

    public StartupWebViewClient(StartupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        View splash = this.activity.splash;
        // The view swap happens only while a splash view exists; the activation steps below run
        // either way.
        if (splash != null) {
            splash.setVisibility(View.GONE);
            this.activity.mWebView.setVisibility(View.VISIBLE);
            this.activity.mWebView.requestFocus();
        }
        ActivatePresenter presenter = this.activity.presenter;
        presenter.activationCode = presenter.preferences.getString("activation_code", null);
        // need_on_boarding defaults to true when the key was never written.
        presenter.firstRun = presenter.preferences.getBoolean("need_on_boarding", true);
        String str = presenter.activationCode;
        if (str != null) {
            ((StartupActivity) presenter.view).mWebView.evaluateJavascript("window.app.setActivationCode('" + str + "')", null);
            // The uid falls back to an empty string when none was saved.
            presenter.deviceId = presenter.preferences.getString("uid", "");
            presenter.activate(presenter.activationCode, "");
            return;
        }
        // Without a saved code, any earlier uid is replaced by a new random UUID.
        presenter.deviceId = UUID.randomUUID().toString();
        presenter.preferences.edit().putString("uid", presenter.deviceId).apply();
        ((StartupActivity) presenter.view).requestActivation();
    }
}
