/*
 * Turns D-pad right and left presses on a channel row into forward and backward scrolls of the
 * EPG's GuideAdapter. It returns true only for those two keys, so other keys keep their default
 * handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.pa.playlist.presentation.view.activity.EpgActivity;

import app.tv.core.ui.view.adapter.GuideAdapter;

public final class ChannelKeyListener implements View.OnKeyListener {
    public final EpgActivity activity;

    public ChannelKeyListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        EpgActivity activity = this.activity;
        boolean handled = false;
        // Every action but ACTION_UP scrolls, so a held key keeps scrolling; the release itself is
        // left unhandled.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                activity.guideAdapter.scroll(GuideAdapter.Direction.FORWARD);
                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                activity.guideAdapter.scroll(GuideAdapter.Direction.BACKWARD);
                handled = true;
            }
        }

        return handled;
    }
}
