/*
 * Scroll events as ObservableRecyclerView reports them: offset, touch start, and state.
 */
package com.tormedex.view.PageView;

public interface ScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onScrollStateChanged(ScrollState scrollState);
}
