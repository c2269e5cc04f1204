/*
 * Object exposed to the web page's JavaScript. Each annotated method posts a task to the
 * activity's UI thread, since WebView calls these methods on a background thread.
 */
package app.ui.misc;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebAppBridge {
    public interface HostListener { }

    /**
     * Mutable and read by each task when it runs, so setting it to null stops pending tasks from
     * acting.
     */
    public HostListener listener;
    public final Activity activity;

    public WebAppBridge(HostListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @JavascriptInterface
    public void activate(String channel) {
        this.activity.runOnUiThread(new ActivateChannelTask(this, channel));
    }

    @JavascriptInterface
    public void retry() {
        this.activity.runOnUiThread(new RetryTask(this));
    }

    @JavascriptInterface
    public void showSoftKeyboard(double x, double y, int containerHeight) {
        this.activity.runOnUiThread(new SimulatedTouchTask(this, x, y, containerHeight));
    }
}
