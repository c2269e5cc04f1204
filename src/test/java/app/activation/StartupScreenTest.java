/*
 * Robolectric tests for StartupActivity and its ActivatePresenter. They drive the screen through
 * the web view's shadow and the JavaScript object the activity registered under the name
 * "Android", against a local stub server on port 8765 that is started once for the whole class.
 * Helpers run queued main-looper work, poll until a condition holds while background work
 * finishes, fetch the newest dialog once a given number of dialogs have been shown, and click
 * dialog buttons. Every test calls start first.
 */
package app.activation;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pa.playlist.model.io.models.ActivateResponse;
import com.pa.playlist.presentation.view.activity.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.function.BooleanSupplier;

import app.ui.misc.WebAppBridge;

@RunWith(RobolectricTestRunner.class)
public class StartupScreenTest {
    static HttpServer server;
    StartupActivity activity;
    ActivatePresenter presenter;
    ShadowWebView webView;
    WebAppBridge bridge;

    @BeforeClass
    public static void startServer() throws IOException {
        server = stubs.StubServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * setup() runs the activity through create, start and resume. The bridge is whatever object
     * the activity registered as "Android", cast to WebAppBridge.
     */
    void start() {
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        presenter = activity.presenter;
        webView = shadowOf(activity.mWebView);
        bridge = (WebAppBridge) webView.getJavascriptInterface("Android");
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so UI work posted by callbacks is done before
        // the next assertion.
        ShadowLooper.idleMainLooper();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 rounds of 10 ms, about five seconds, idling each round so results that
        // background threads post to the main thread can arrive. It then fails through assertTrue
        // if the condition never held, and idles once more for work posted by the final change.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        idle();
    }

    static AlertDialog dialog(int count) throws InterruptedException {
        // ShadowDialog keeps every dialog shown during the test, so the count is a running total:
        // dialog(3) waits for the third dialog.
        await(() -> ShadowDialog.getShownDialogs().size() == count);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which) {
        // Idles after the click so work posted by the button's handler also runs.
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void startStoresNewIdAndRunsPageAction() {
        start();
        assertEquals("http://localhost:8765/activate.html", webView.getLastLoadedUrl());
        // Simulates the page finishing its load, which swaps the splash screen for the web view.
        webView.getWebViewClient().onPageFinished(activity.mWebView, "");
        assertEquals(View.GONE, activity.splash.getVisibility());
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
        assertEquals(presenter.deviceId, presenter.preferences.getString("uid", "none"));
        bridge.retry();
        idle();
        // After retry, the page's activate action is clicked through script, and no dialog has
        // appeared.
        assertEquals("window.app.dataTvActivateAction.click();", webView.getLastEvaluatedJavascript());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void storedAndPageCodesAreRefused() throws Exception {
        start();
        // The stored code and uid are in place before the page finishes, so the page receives
        // setActivationCode with "1234" and the presenter takes "dev-1" as its device id.
        presenter.preferences.edit().putString("activation_code", "1234").putString("uid", "dev-1").apply();
        webView.getWebViewClient().onPageFinished(activity.mWebView, "");
        assertEquals("window.app.setActivationCode('1234')", webView.getLastEvaluatedJavascript());
        assertEquals("dev-1", presenter.deviceId);
        // The first dialog for the refused stored code opens with its negative button focused.
        assertTrue(dialog(1).getButton(BUTTON_NEGATIVE).isFocused());
        bridge.activate("abc");
        bridge.retry();
        // The page's code "abc" plus the retry bring the total to three dialogs, and the newest
        // one names the refused code.
        AlertDialog dialog = dialog(3);
        assertEquals("Activation code 'abc' is not valid", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, BUTTON_POSITIVE);
        // The positive button disposes the presenter's subscriptions and finishes the screen.
        assertTrue(presenter.disposables.isDisposed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineDialogOpensWifiSettings() throws Exception {
        start();
        // With no active network, activating shows the offline dialog instead of calling the
        // server.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        bridge.activate("abc");
        AlertDialog dialog = dialog(1);
        click(dialog, BUTTON_NEGATIVE);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // No Wi-Fi settings on the device: a toast, and the screen closes.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(dialog, BUTTON_NEGATIVE);
        assertEquals("Fix your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptedActivationKeepsCodeAndOpensPlayer() {
        start();
        // Set directly because the success consumer is called here without any network request.
        presenter.activationCode = "good";
        new ActivateSuccessConsumer(presenter).accept(new ActivateResponse());
        assertEquals("good", presenter.preferences.getString("activation_code", null));
        assertEquals(PlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateAsksForStoragePermissionOrDownloads() throws Exception {
        String write = "android.permission.WRITE_EXTERNAL_STORAGE";
        start();
        presenter.activateResponse = new ActivateResponse();
        presenter.activateResponse.update = true;
        // A null error together with a response whose update flag is set leads to the update
        // dialog.
        new ActivateErrorConsumer(presenter).accept(null);
        AlertDialog dialog = dialog(1);
        click(dialog, BUTTON_POSITIVE);
        assertEquals(write, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(write);
        // Request code 1 with result 0, which is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[]{write}, new int[]{0});
        await(() -> activity.message.getText().toString().endsWith("/update.apk"));
        // Clears the message, so the next wait can only pass through a second download; with the
        // permission now granted, the same button downloads without asking again.
        activity.showMessage("");
        click(dialog, BUTTON_POSITIVE);
        await(() -> activity.message.getText().toString().endsWith("/update.apk"));
    }

    @Test
    public void showSoftKeyboardDoesNothingAboveSdk19() {
        start();
        boolean[] touched = {false};
        activity.mWebView.setOnTouchListener((view, event) -> touched[0] = true);
        // The test expects this call to leave the web view untouched, so the touch listener must
        // never fire.
        bridge.showSoftKeyboard(10, 20, 100);
        idle();
        assertFalse(touched[0]);
    }
}
