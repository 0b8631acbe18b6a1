package com.priletor.core.widget.recyclerview;

/**
 * A row adapter of a BaseRVMultiAdapter under the names the shop's rows use: its layout
 * (getLayoutId), how an item fills it (convert) and the presenter its actions go to.
 */
public abstract class ItemViewDelegate<M, P> extends BaseRecyclerAdapter<M, P> {
    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, M item, int position);

    @Override
    public int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    public void bindItem(ViewHolder holder, M item, int position) {
        convert(holder, item, position);
    }

    public P getPresenter() {
        return getFragment();
    }
}
