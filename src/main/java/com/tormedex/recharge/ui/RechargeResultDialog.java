/*
 * Shows the recharged sum after a fixed prefix and passes the user's choice to the caller's
 * listener. Each button only calls the listener and leaves closing to the dialog's default
 * behaviour on button clicks.
 */
package com.tormedex.recharge.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the sum just recharged; the user goes back (onCancel) or recharges more (onConitue).
 */
public class RechargeResultDialog extends AlertDialog {

    public interface RechargeResultListner {
        void onCancel();

        void onConitue();
    }

    public RechargeResultDialog(Context context, String sum, final RechargeResultListner listener) {
        super(context);
        setMessage("充值成功：" + sum);
        // Not cancelable, so the back key does not close it and the listener hears the outcome
        // only through one of the two buttons.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, "返回", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        setButton(BUTTON_POSITIVE, "继续充值", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConitue();
            }
        });
    }
}
