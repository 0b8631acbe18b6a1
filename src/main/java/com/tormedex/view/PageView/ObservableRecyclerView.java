/*
 * Sets up a vertical LinearLayoutManager and one scroll listener that forwards each event to the
 * optional listener and callbacks, then drives paging through state. scrollY is a running sum of
 * dy values since creation and is never reset here. The owner must set state to Loadable after
 * each page arrives, or to End or Failed, to allow or stop the next load.
 */
package com.tormedex.view.PageView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list that reports its scrolling and asks for the next page when its end is shown (also after
 * a layout that leaves the end in view) while its state is Loadable; the state is then Loading
 * until the owner sets it again.
 */
public class ObservableRecyclerView extends RecyclerView {
    /**
     * Starts at End, so no page is requested until the owner sets Loadable.
     */
    private PageState state = PageState.End;
    private OnLoadNextListener loadNextListener;
    private ScrollViewCallbacks callbacks;
    private ScrollViewListener listener;
    private int scrollY;

    public ObservableRecyclerView(Context context) {
        this(context, null);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listener != null) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
                if (callbacks != null) {
                    // Indexing values() by newState relies on ScrollState's order matching
                    // RecyclerView's constants 0, 1 and 2.
                    callbacks.onScrollStateChanged(ScrollState.values()[newState]);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                if (listener != null) {
                    listener.onScrolled(recyclerView, dx, dy);
                }
                if (callbacks != null) {
                    // firstScroll is always false here; dragging is true only while the user's
                    // finger moves the list, not while it settles after a fling.
                    callbacks.onScrollChanged(scrollY, false, getScrollState() == SCROLL_STATE_DRAGGING);
                }
                // canScrollVertically(1) is false once nothing is left below. Switching to Loading
                // before the call means later scroll events cannot request the same page twice.
                if (state == PageState.Loadable && loadNextListener != null && !canScrollVertically(1)) {
                    state = PageState.Loading;
                    loadNextListener.onLoadNext();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Down events are seen at interception, so callbacks hear each touch's start even when a
        // child then handles the touch.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && callbacks != null) {
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setState(PageState state) {
        this.state = state;
    }

    public PageState getState() {
        return state;
    }

    public void setLoadNextListener(OnLoadNextListener listener) {
        this.loadNextListener = listener;
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the summed dy, not an offset read from the layout.
     */
    public int getCurrentScrollY() {
        return scrollY;
    }
}
