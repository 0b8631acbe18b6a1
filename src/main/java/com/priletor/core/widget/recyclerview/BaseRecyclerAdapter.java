package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * Binds one kind of row of a BaseRVMultiAdapter: its layout and how an item fills it. F is the
 * presenter (or screen) that the rows' actions go to.
 */
public abstract class BaseRecyclerAdapter<T, F> {
    private Context context;
    private F fragment;

    public abstract int getLayoutRes();

    /** A view to show while there are no rows, or null. */
    public abstract View getEmptyView();

    public abstract void bindItem(ViewHolder holder, T item, int position);

    void attach(Context context, F fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public Context getContext() {
        return context;
    }

    public F getFragment() {
        return fragment;
    }
}
