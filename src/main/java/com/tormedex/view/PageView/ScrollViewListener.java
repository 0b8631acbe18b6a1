/*
 * Receives RecyclerView's raw scroll events, which ObservableRecyclerView forwards unchanged.
 */
package com.tormedex.view.PageView;

import android.support.v7.widget.RecyclerView;

public interface ScrollViewListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
