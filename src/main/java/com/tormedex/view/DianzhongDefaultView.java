package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A page's stand-in content (nothing found, no network): its text, centred; a tap retries.
 */
public class DianzhongDefaultView extends TextView {
    public DianzhongDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
