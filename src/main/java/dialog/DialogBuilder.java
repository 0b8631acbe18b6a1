/*
 * Wraps an AlertDialog.Builder. Setters either forward to the builder or record a flag, and show
 * applies the flags, then creates, shows and returns a new dialog so the caller can dismiss it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The reader's notice dialog: a title and a text, with an OK button unless the buttons are hidden
 * (View.GONE).
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;
    private boolean cancelOutside;
    /**
     * Any value other than VISIBLE, whether GONE or INVISIBLE, drops the OK button.
     */
    private int buttonVisibility = View.VISIBLE;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        cancelOutside = cancel;
        return this;
    }

    public DialogBuilder setButtonVisibility(int visibility) {
        buttonVisibility = visibility;
        return this;
    }

    public AlertDialog show() {
        if (buttonVisibility == View.VISIBLE) {
            // With a null listener the OK button only closes the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
        }
        AlertDialog dialog = builder.create();
        // Applied to the created dialog because AlertDialog.Builder has no setter for it; it
        // defaults to false here.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        return dialog;
    }
}
