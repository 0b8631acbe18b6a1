package com.priletor.basebusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout of a head above paged lists; its helper follows the list now shown.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /** A pull may refresh only while the layout and the list shown are at their tops. */
    public boolean canPullToRefresh() {
        return getScrollY() == 0 && helper.isTop();
    }
}
