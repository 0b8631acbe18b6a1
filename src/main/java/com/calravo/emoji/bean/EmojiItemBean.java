/*
 * Holds one page item's view and an optional factory. createView uses the factory when one is set,
 * passing this item instead of the argument. Otherwise it returns the view given to setView.
 */
package com.calravo.emoji.bean;

import android.view.View;
import android.view.ViewGroup;

import com.calravo.emoji.pageset.base.PageViewFactory;

/**
 * item通用bean
 */
public class EmojiItemBean<T extends EmojiItemBean> implements PageViewFactory<T> {

    protected View view; // 视图
    protected PageViewFactory viewFactory; // 视图工厂

    public void setViewFactory(PageViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * 获取视图
     */
    public View getView() {
        return view;
    }

    /**
     * 设置视图
     */
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View createView(ViewGroup viewGroup, int position, T t) {
        if (viewFactory != null) {
            return viewFactory.createView(viewGroup, position, this);
        }
        // With neither a factory nor a view set, this returns null.
        return getView();
    }
}
