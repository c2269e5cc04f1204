/*
 * When the wrapped alert dialog is shown, moves input focus to its negative button, so key
 * navigation starts there both with keys and in touch mode.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class DialogFocusListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // getButton only returns a button once the dialog is shown, which is why this runs in
        // onShow.
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
    }

    public DialogFocusListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
