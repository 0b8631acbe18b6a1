package com.priletor.core.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count over an icon; a count of 0 or less hides it, more than 99 shows "99+".
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int badgeNumber;

    public BadgeView(Context context) {
        super(context);
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8, true));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        // Room beside the count, past the stroke: a digit is as wide as the text is high, so one shows round.
        int padding = (int) (getTextSize() / 2);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public void setBadgeNumber(int number) {
        badgeNumber = number;
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * Moves the badge from its corner by these offsets (in dp when dpValue).
     */
    public void setGravityOffset(float offsetX, float offsetY, boolean dpValue) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.rightMargin = (int) -dp(offsetX, dpValue);
            lp.topMargin = (int) dp(offsetY, dpValue);
            setLayoutParams(lp);
        }
    }

    public void setStroke(int color, float width, boolean dpValue) {
        background.setStroke((int) dp(width, dpValue), color);
    }

    private float dp(float value, boolean dpValue) {
        return dpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) : value;
    }
}
