/*
 * Stacks a vertical header container above an ObservableRecyclerView that this layout creates
 * itself. Adapter calls pass straight through to that list. Header views go into the container,
 * not into the list.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tormedex.view.PageView.ObservableRecyclerView;

/**
 * A paged list under header views (a filter, say).
 */
public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {
    private final LinearLayout headers;
    private final ObservableRecyclerView recyclerView;

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(VERTICAL);
        // Wrap-content height lets the headers take only the height they need.
        addView(headers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new ObservableRecyclerView(context);
        // Height 0 with weight 1 gives the list all the height left under the headers, so the
        // headers stay fixed above it instead of scrolling with the items.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        headers.addView(view);
    }

    public void removeHeaderViews() {
        headers.removeAllViews();
    }

    /**
     * Exposed so callers can set paging state and scroll listeners on the inner list.
     */
    public ObservableRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
