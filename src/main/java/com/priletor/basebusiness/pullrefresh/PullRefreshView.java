/*
 * Adds nothing to PtrFrameLayout but the two usual view constructors, so it can be built in code
 * or inflated.
 */
package com.priletor.basebusiness.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.calravo.refresh.ultrapulltorefresh.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame around a page.
 */
public class PullRefreshView extends PtrFrameLayout {
    /**
     * For creating the frame in code.
     */
    public PullRefreshView(Context context) {
        super(context);
    }

    /**
     * Used when the frame is inflated from a layout file.
     */
    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
