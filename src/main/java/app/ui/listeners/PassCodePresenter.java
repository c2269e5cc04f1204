package app.ui.listeners;

import com.pa.playlist.ui.PassCodeView;

/**
 * Listens to a PassCodeView and hands a full code on to its callback (see PassCodeRefreshTask).
 */
public final class PassCodePresenter implements PassCodeView.OnCodeEnteredListener {

    public interface Callback {
        void onCodeEntered(PassCodePresenter presenter, String code);
    }

    public Callback callback;

    public PassCodePresenter(Callback callback) {
        this.callback = callback;
    }
}
