/*
 * Runnable that reports the pass-code view's current code as a string to the presenter's callback,
 * if one is set, and then redraws the view.
 */
package app.ui.misc;

import com.pa.playlist.ui.PassCodeView;

import app.ui.listeners.PassCodePresenter;

public final class PassCodeRefreshTask implements Runnable {
    public final PassCodeView view;

    public PassCodeRefreshTask(PassCodeView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        PassCodeView view = this.view;
        PassCodeView.OnCodeEnteredListener presenter = view.codeListener;
        String code = String.valueOf(view.code);
        // The view's listener must be a PassCodePresenter, or this cast throws.
        PassCodePresenter passCodePresenter = (PassCodePresenter) presenter;
        PassCodePresenter.Callback callback = passCodePresenter.callback;
        if (callback != null) {
            callback.onCodeEntered(passCodePresenter, code);
        }
        // The redraw happens even when no callback is registered.
        view.invalidate();
    }
}
