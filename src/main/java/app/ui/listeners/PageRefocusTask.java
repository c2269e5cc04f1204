/*
 * Runnable that gives input focus to the player fragment's focus target. That view must be
 * non-null when the task runs, because no check is made.
 */
package app.ui.listeners;

import app.tv.core.ui.view.fragment.PlayerFragment;

public final class PageRefocusTask implements Runnable {
    public final PlayerFragment controller;

    public PageRefocusTask(PlayerFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.focusTarget.requestFocus();
    }
}
