package com.priletor.core.widget.recyclerview;

/**
 * A row adapter of a BaseRVMultiAdapter that binds its item in bindView.
 */
public abstract class BaseItemAdapter<M, P> extends ItemViewDelegate<M, P> {
    public abstract void bindView(ViewHolder viewHolder, M model, int position);

    @Override
    public void convert(ViewHolder holder, M item, int position) {
        bindView(holder, item, position);
    }
}
