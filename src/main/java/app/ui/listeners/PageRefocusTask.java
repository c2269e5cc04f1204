package app.ui.listeners;

/**
 * Runnable that moves focus back to the controller's focus target. The target must be non-null
 * when it runs.
 */
public final class PageRefocusTask implements Runnable {
    public final PlayerControls controller;

    public PageRefocusTask(PlayerControls controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.focusTarget.requestFocus();
    }
}
