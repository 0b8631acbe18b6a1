/*
 * Watches touches as they pass through to the children, and makes one decision per gesture. On
 * ACTION_DOWN it asks the PtrHandler whether a pull may start. On ACTION_UP it compares the
 * finger's travel from the down point with refreshDistance. Crossing that distance sets
 * refreshing, shows the header and calls onRefreshBegin. The refreshing flag blocks new pulls
 * until refreshComplete hides the header again.
 */
package com.calravo.refresh.ultrapulltorefresh.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content can be pulled down to refresh: a downward drag past the refresh distance,
 * started where the handler allows it, shows the header and starts the refresh, which lasts until
 * {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends FrameLayout {
    private PtrHandler ptrHandler;
    private View headerView;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private final int refreshDistance;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance scales with the device's touch slop. For example, a slop of 8 px needs a
        // pull of more than 48 px.
        refreshDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * Replacing the header removes the previous one. The new header starts hidden and is shown
     * only when a refresh begins.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshComplete() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    /**
     * The content is the first child that is not the header. It is null if the header is the only
     * child.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Whether this gesture may refresh is fixed at ACTION_DOWN. It is false while a
                // refresh runs or with no handler, so the null check in ACTION_UP is covered.
                dragging = !refreshing && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, getContentView(), headerView);
                break;
            case MotionEvent.ACTION_UP:
                // Only the straight distance from down to up counts; moves in between are ignored.
                // Upward or short drags start nothing.
                if (dragging && ev.getY() - downY > refreshDistance) {
                    refreshing = true;
                    if (headerView != null) {
                        headerView.setVisibility(VISIBLE);
                    }
                    ptrHandler.onRefreshBegin(this);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Every event still goes to the children, so the content keeps scrolling and receiving
        // taps during a pull.
        return super.dispatchTouchEvent(ev);
    }
}
