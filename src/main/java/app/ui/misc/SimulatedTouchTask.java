/*
 * UI-thread task that synthesizes a tap on the startup activity's web view at a point given by the
 * page, scaled by the ratio between the page's container height and the web view's height. It acts
 * only on API level 19 and below, and only while the bridge still has a listener.
 */
package app.ui.misc;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.exoplayer2.util.Util;
import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class SimulatedTouchTask implements Runnable {
    public final WebAppBridge bridge;
    public final double relativeX;
    public final double relativeY;
    public final int viewHeight;

    public SimulatedTouchTask(WebAppBridge bridge, double relativeX, double relativeY, int viewHeight) {
        this.bridge = bridge;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.viewHeight = viewHeight;
    }

    @Override
    public final void run() {
        WebAppBridge bridge = this.bridge;
        double relativeX = this.relativeX;
        double relativeY = this.relativeY;
        int viewHeight = this.viewHeight;
        WebAppBridge.HostListener listener = bridge.listener;
        if (listener != null) {
            StartupActivity mainActivity = (StartupActivity) listener;
            if (Util.SDK_INT <= 19) {
                try {
                    // Scale the page coordinates to the web view's height, then tap there
                    double screenScaleFactor = ((float) Math.min(viewHeight, mainActivity.mWebView.getHeight())) / Math.max(viewHeight, mainActivity.mWebView.getHeight());
                    double relativeX2 = relativeX / screenScaleFactor;
                    double relativeY2 = relativeY / screenScaleFactor;
                    // Actions 0 and 1 are down and up, and the coordinates are truncated to whole
                    // pixels first.
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, (float) ((int) relativeX2), (float) ((int) relativeY2), 0);
                    MotionEvent touchUpEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, (float) ((int) relativeX2), (float) ((int) relativeY2), 0);
                    mainActivity.mWebView.dispatchTouchEvent(motionEvent);
                    mainActivity.mWebView.dispatchTouchEvent(touchUpEvent);
                    // Both events go back to the MotionEvent pool once dispatched, and any failure
                    // along the way is silently ignored.
                    touchUpEvent.recycle();
                    motionEvent.recycle();
                } catch (Throwable unused) {
                }
            }
        }
    }
}
