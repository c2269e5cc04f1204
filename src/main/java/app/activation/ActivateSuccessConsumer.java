package app.activation;

import android.app.Activity;
import android.content.Intent;

import com.pa.playlist.model.io.models.ActivateResponse;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import io.reactivex.functions.Consumer;

/**
 * On an accepted activation, keeps the code under "activation_code" and opens the player in place
 * of the startup screen.
 */
public class ActivateSuccessConsumer implements Consumer<ActivateResponse> {
    public final ActivatePresenter presenter;

    public ActivateSuccessConsumer(ActivatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(ActivateResponse response) {
        presenter.preferences.edit().putString("activation_code", presenter.activationCode).apply();
        Activity activity = presenter.activity;
        activity.startActivity(new Intent(activity, PlaybackActivity.class));
        activity.finish();
    }
}
