/*
 * Hosts a PassCodeView whose code listener is a PassCodePresenter. The presenter calls back into
 * onCodeEntered, which forwards the code, together with this dialog, to the Listener given to
 * newInstance. showError lets the receiver reject a PIN and ask again in the same dialog.
 */
package app.tv.core.ui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pa.playlist.R;
import com.pa.playlist.ui.PassCodeView;

import app.ui.listeners.PassCodePresenter;

/**
 * Asks for a PIN: the digits typed into its PassCodeView reach the listener once all are entered.
 */
public class PinDialog extends DialogFragment implements PassCodePresenter.Callback {

    public interface Listener {
        void onPinEntered(PinDialog dialog, String pin);
    }

    public Listener listener;
    public PassCodeView passCodeView;
    public TextView errorView;

    public static PinDialog newInstance(Listener listener) {
        PinDialog dialog = new PinDialog();
        // The listener has to be set here, because onCodeEntered calls it without a null check.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin, container, false);
        errorView = view.findViewById(R.id.pin_error);
        passCodeView = view.findViewById(R.id.pin_code);
        passCodeView.codeListener = new PassCodePresenter(this);
        passCodeView.requestFocus();
        return view;
    }

    @Override
    public void onCodeEntered(PassCodePresenter presenter, String code) {
        listener.onPinEntered(this, code);
    }

    /** Shows the message and clears the digits for another try. */
    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        // Empties the view's code buffer and redraws it, so the next digits start a new PIN.
        passCodeView.code.setLength(0);
        passCodeView.invalidate();
    }
}
