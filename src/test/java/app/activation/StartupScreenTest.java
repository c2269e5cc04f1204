package app.activation;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.util.Util;
import com.pa.playlist.model.io.models.ActivateResponse;
import com.pa.playlist.presentation.view.activity.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import app.AppConfig;
import app.ui.misc.WebAppBridge;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class StartupScreenTest {
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    static HttpServer server;
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    StartupActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = stubs.StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Starts the screen; its request and update go to the stub server on its free port. */
    void start(boolean pageLoaded) {
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        String base = "http://localhost:" + server.getAddress().getPort();
        activity.presenter.config = new AppConfig(activity) {
            @Override public String getActivateUrl() { return base + "/api/activate"; }
            @Override public String getUpdateUrl() { return base + "/update.apk"; }
        };
        if (pageLoaded) load();
    }

    void load() {
        shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, "");
    }

    WebAppBridge bridge() {
        return (WebAppBridge) shadowOf(activity.mWebView).getJavascriptInterface("Android");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        idle();
    }

    static AlertDialog dialog(int count) throws InterruptedException {
        await(() -> ShadowDialog.getShownDialogs().size() == count);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText() + "";
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void startWithoutStoredCodeStoresNewIdAndRunsPageActivateAction() {
        start(false);
        assertEquals(View.VISIBLE, activity.splash.getVisibility());
        assertEquals("http://localhost:8765/activate.html", shadowOf(activity.mWebView).getLastLoadedUrl());
        load();
        assertEquals(View.GONE, activity.splash.getVisibility());
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
        assertEquals(activity.presenter.deviceId, prefs.getString("uid", null));
        idle();
        assertEquals("window.app.dataTvActivateAction.click();", shadowOf(activity.mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void storedCodeGoesIntoPageAndIsSentWithStoredId() throws Exception {
        prefs.edit().putString("activation_code", "1234").putString("uid", "dev-1").apply();
        start(true);
        assertEquals("window.app.setActivationCode('1234')", shadowOf(activity.mWebView).getLastEvaluatedJavascript());
        assertEquals("dev-1", activity.presenter.deviceId);
        assertTrue(text(dialog(1)).contains("'1234' is not valid"));
    }

    @Test
    public void pageCodeIsRefusedAndDialogButtonClosesScreen() throws Exception {
        start(true);
        bridge().activate("abc");
        AlertDialog dialog = dialog(1);
        assertTrue(text(dialog).contains("'abc' is not valid"));
        assertTrue(dialog.getButton(BUTTON_NEGATIVE).isFocused());
        click(dialog, BUTTON_POSITIVE);
        assertTrue(activity.presenter.disposables.isDisposed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsNoNetworkDialogThatOpensWifiSettingsOrCloses() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(true);
        bridge().activate("abc");
        AlertDialog dialog = dialog(1);
        click(dialog, BUTTON_NEGATIVE);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertFalse(activity.isFinishing());
        shadowOf(app).checkActivities(true);
        click(dialog, BUTTON_NEGATIVE);
        assertEquals("Fix your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryResendsLastCodeAndDoesNothingBeforeOne() throws Exception {
        start(true);
        bridge().retry();
        idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        bridge().activate("abc");
        dialog(1);
        bridge().retry();
        assertTrue(text(dialog(2)).contains("'abc' is not valid"));
    }

    @Test
    public void acceptedActivationKeepsCodeAndOpensPlayer() {
        start(false);
        activity.presenter.activationCode = "good";
        new ActivateSuccessConsumer(activity.presenter).accept(new ActivateResponse());
        assertEquals("good", prefs.getString("activation_code", null));
        assertEquals(PlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogAsksForStoragePermissionOrDownloads() throws Exception {
        start(false);
        activity.presenter.activateResponse = new ActivateResponse();
        activity.presenter.activateResponse.update = true;
        new ActivateErrorConsumer(activity.presenter).accept(new IOException());
        click(dialog(1), BUTTON_POSITIVE);
        assertArrayEquals(new String[]{WRITE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        assertFalse(apk.exists());
        shadowOf(app).grantPermissions(WRITE);
        new ActivateErrorConsumer(activity.presenter).accept(new IOException());
        click(dialog(2), BUTTON_POSITIVE);
        await(() -> activity.message.getText().toString().contains(apk.getPath()));
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("placeholder update package"));
    }

    @Test
    public void showSoftKeyboardTapsWebViewOnlyOnSdk19AndBelow() throws Exception {
        start(false);
        List<Integer> touches = new ArrayList<>();
        activity.mWebView.setOnTouchListener((v, e) -> touches.add(e.getAction()));
        bridge().showSoftKeyboard(10, 20, 100);
        assertTrue(touches.isEmpty());
        // Robolectric runs no SDK 19, and Util.SDK_INT is final: set it for this call only.
        Unsafe unsafe = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");
        Field field = Util.class.getField("SDK_INT");
        Object base = unsafe.staticFieldBase(field);
        long offset = unsafe.staticFieldOffset(field);
        int sdk = Util.SDK_INT;
        unsafe.putInt(base, offset, 19);
        bridge().showSoftKeyboard(10, 20, 100);
        unsafe.putInt(base, offset, sdk);
        assertEquals(List.of(0, 1), touches);
    }
}
