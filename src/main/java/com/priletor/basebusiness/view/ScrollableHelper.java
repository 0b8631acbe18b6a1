package com.priletor.basebusiness.view;

import android.view.View;

/**
 * Knows the scrolling view of the page now shown under a ScrollableLayout, and whether it is at
 * its top.
 */
public class ScrollableHelper {

    /** A page whose content scrolls in the view it gives. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentFragment(ScrollableContainer container) {
        currentContainer = container;
    }

    /** True when there is no scrolling view yet, or it cannot scroll further up. */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
