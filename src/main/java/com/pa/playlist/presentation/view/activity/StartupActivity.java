/*
 * Shows a splash and a message view over a WebView that loads the activation page from the
 * presenter's config. Page events reach the activity through InitializerCallback and
 * StartupWebViewClient, and the page's script calls back through WebAppBridge under the name
 * Android. requestActivation runs the activation script from the WebView's queue, and a granted
 * storage permission downloads the update URL through the presenter's repository.
 */
package com.pa.playlist.presentation.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pa.playlist.R;
import com.pa.playlist.ui.InitializerWebView;

import app.activation.ActivatePresenter;
import app.activation.module.ActivateModule;
import app.contract.ActivateView;
import app.listeners.ActivateJavascriptTask;
import app.listeners.InitializerCallback;
import app.listeners.StartupWebViewClient;
import app.ui.misc.WebAppBridge;

/**
 * The launcher: shows the splash while the activation page loads, then activates through the
 * page's script and ActivatePresenter.
 */
public class StartupActivity extends AppCompatActivity implements ActivateView, WebAppBridge.HostListener {
    public InitializerWebView mWebView;
    public View splash;
    public TextView message;
    public ActivatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        mWebView = findViewById(R.id.startup_web_view);
        splash = findViewById(R.id.startup_splash);
        message = findViewById(R.id.startup_message);
        // The presenter is built first because its config gives the page URL loaded below.
        presenter = new ActivatePresenter(this, this, new ActivateModule(this));
        mWebView.callback = new InitializerCallback(this);
        mWebView.setWebViewClient(new StartupWebViewClient(this));
        mWebView.addJavascriptInterface(new WebAppBridge(this, this), "Android");
        // Loaded last, after the callback, client and bridge are set, so the first page events
        // reach them.
        mWebView.loadUrl(presenter.config.getActivationPageUrl());
    }

    public void showMessage(String text) {
        message.setText(text);
    }

    public void requestActivation() {
        // Posted so the script runs on the main thread after the WebView's pending work.
        mWebView.post(new ActivateJavascriptTask(this));
    }

    /** Once storage may be written, the update that asked for it downloads. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 must match the permission request; an empty result means the request was
        // cancelled, and without a repository nothing downloads.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && presenter.repository != null) {
            presenter.repository.download(presenter.config.getUpdateUrl());
        }
    }
}
