package com.priletor.basebusiness.view;

import android.view.View;

/**
 * Helpers for screens that scroll.
 */
public class ViewHelper {
    /**
     * A screen names the view that scrolls.
     */
    public interface Callback {
        View getScrollableView();
    }
}
