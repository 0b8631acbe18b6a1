package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * Binds one kind of row of an ItemTypeAdapter (the rows whose view type is this class's name): its
 * layout and how an item fills it. P is the presenter that the row's actions go to.
 */
public abstract class ItemViewDelegate<M, P> {
    private Context context;
    private P presenter;

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, M item, int position);

    /** A view to show while there are no rows, or null. */
    public abstract View getEmptyView();

    void attach(Context context, P presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public Context getContext() {
        return context;
    }

    public P getPresenter() {
        return presenter;
    }
}
