/*
 * UI-thread task that tells the startup activity's presenter to retry, and does nothing if the
 * bridge's listener has been cleared.
 */
package app.ui.misc;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class RetryTask implements Runnable {
    public final WebAppBridge bridge;

    public RetryTask(WebAppBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        WebAppBridge.HostListener listener = this.bridge.listener;
        if (listener != null) {
            ((StartupActivity) listener).presenter.retry();
        }
    }
}
