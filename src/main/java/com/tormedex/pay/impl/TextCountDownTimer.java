/*
 * Shows a countdown in whole seconds on a TextView and, when it ends, shows 0, makes the dialog
 * cancelable and restores the view's saved color, background and clickability.
 */
package com.tormedex.pay.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TextCountDownTimer extends CountDownTimer {
    public Context context;
    public TextView textView;
    public Dialog dialog;
    public int textColor;
    public Drawable background;

    public TextCountDownTimer(long millsInFuture, long countDownInterval, TextView textView, Context ctx, Dialog dlg) {
        super(millsInFuture, countDownInterval);
        this.textView = textView;
        this.dialog = dlg;
        this.context = ctx;
        // Captured at construction so onFinish can restore the color and background the view had
        // before the caller restyled it for the countdown.
        textColor = textView.getCurrentTextColor();
        background = textView.getBackground();
    }

    @Override
    public void onFinish() {
        textView.setText("0");

        dialog.setCancelable(true);
        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(background);
        textView.setClickable(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2500 ms remaining shows as 2.
        textView.setText(String.valueOf(millisUntilFinished / 1000));
    }

}
