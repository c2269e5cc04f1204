/*
 * UI-thread task that asks the startup activity's presenter to activate the channel name received
 * from the web page, passing an empty second argument.
 */
package app.ui.misc;

import com.pa.playlist.presentation.view.activity.StartupActivity;

public final class ActivateChannelTask implements Runnable {
    public final WebAppBridge bridge;
    public final String channelName;

    public ActivateChannelTask(WebAppBridge bridge, String channelName) {
        this.bridge = bridge;
        this.channelName = channelName;
    }

    @Override
    public final void run() {
        WebAppBridge bridge = this.bridge;
        String channel = this.channelName;
        WebAppBridge.HostListener listener = bridge.listener;
        // The listener is read when the task runs, so a bridge whose listener was cleared does
        // nothing.
        if (listener != null) {
            ((StartupActivity) listener).presenter.activate(channel, "");
        }
    }
}
