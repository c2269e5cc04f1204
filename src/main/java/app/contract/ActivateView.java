package app.contract;

/**
 * The screen that ActivatePresenter drives; the presenter closes it when it is released.
 */
public interface ActivateView {
    void finish();
}
