package com.priletor.basebusiness.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts down to zero: each tick (every second, or every 10 ms with high fraction)
 * shows the time left as its callback formats it.
 */
public class CountDownTextView extends TextView {

    /** Turns the time left, in milliseconds, into the text shown. */
    public interface Callback {
        CharSequence format(TextView v, long millisLeft);
    }

    /** A callback that only formats the time. */
    public interface TimeFormatter extends Callback {
    }

    private Callback callback;
    private boolean highFraction;
    private long countDownTime;
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
            if (callback != null) {
                setText(callback.format(CountDownTextView.this, left));
            }
            if (left > 0) {
                postDelayed(this, highFraction ? 10 : 1000);
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public CountDownTextView setHighFraction(boolean highFraction) {
        this.highFraction = highFraction;
        return this;
    }

    public CountDownTextView setCountDownTime(long millis) {
        this.countDownTime = millis;
        return this;
    }

    /** Starts again from the time set; a negative time shows zero. */
    public void start() {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + countDownTime;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
