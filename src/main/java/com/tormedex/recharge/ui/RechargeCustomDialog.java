/*
 * A ProgressDialog whose message can be replaced. The two-argument setShowMsg also arms a timer on
 * the main looper that dismisses the dialog when the given time is up.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The recharge's waiting dialog; a message given a time limit closes it when the time is up.
 */
public class RechargeCustomDialog extends ProgressDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public RechargeCustomDialog(Activity activity, String message, boolean cancelable) {
        super(activity);
        setMessage(message);
        setCancelable(cancelable);
    }

    public void setShowMsg(String message) {
        // Cancels any pending timeout, so a message with no limit keeps the dialog open, and a new
        // limit counts from now.
        handler.removeCallbacks(timeUp);
        setMessage(message);
    }

    public void setShowMsg(String message, long timeoutMillis) {
        setShowMsg(message);
        handler.postDelayed(timeUp, timeoutMillis);
    }
}
