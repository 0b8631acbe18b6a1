package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A titled message dialog with one confirm button whose click the caller handles.
 */
public class AlertDialogBuilder {
    private final AlertDialog dialog;
    private View.OnClickListener confirm;

    public AlertDialogBuilder(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public AlertDialogBuilder setTitleText(String title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessageText(String message) {
        dialog.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setConfirmButton(String text, View.OnClickListener listener) {
        confirm = listener;
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, text, (android.content.DialogInterface.OnClickListener) null);
        return this;
    }

    public void show() {
        dialog.show();
        if (confirm != null) {
            // Set after show, so the dialog stays open unless the listener dismisses it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirm);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
