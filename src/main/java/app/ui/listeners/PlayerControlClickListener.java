/*
 * Click handler that forwards a click to the player fragment's control listener, first hiding the
 * on-screen player controls if they are visible.
 */
package app.ui.listeners;

import android.view.View;

import com.pa.playlist.presentation.view.custom.PlayerControlView;

import app.tv.core.ui.view.fragment.PlayerFragment;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final PlayerFragment controller;

    public PlayerControlClickListener(PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        PlayerFragment controller = this.controller;
        // With no control listener set, the click is ignored entirely, so the controls also stay
        // visible.
        if (controller.controlListener != null) {
            PlayerControlView playerView = controller.controlView;
            // Hiding comes before the callback, so the controls are already closed when the
            // listener reacts.
            if (playerView != null && playerView.isShowing()) {
                controller.controlView.hide();
            }

            controller.controlListener.onControlClick();
        }
    }
}
