/*
 * Shows a non-cancelable dialog built in code: a centered vertical layout with a spinner and, when
 * asked, a text line. Only one dialog is held at a time, and dismiss clears it so isShowing then
 * reports false.
 */
package com.priletor.basebusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal "loading" dialog with a spinner and an optional hint.
 */
public class LoadingDialog {
    private final Context context;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show(boolean showHint, String hint) {
        // Closes any dialog still held, so calling show twice does not leave the first one on
        // screen with no reference to it.
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (showHint) {
            TextView text = new TextView(context);
            // A null or empty hint falls back to the built-in default text.
            text.setText(TextUtils.isEmpty(hint) ? "加载中..." : hint);
            layout.addView(text);
        }
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        try {
            dialog.show();
        } catch (Exception e) {
            // If showing throws, the field is cleared so isShowing and dismiss treat the dialog as
            // never shown.
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
