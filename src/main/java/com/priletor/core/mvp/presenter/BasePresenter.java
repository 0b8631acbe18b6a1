/*
 * Holds a presenter's view, model and Context. setModel registers the presenter as a BaseModel's
 * callback, and onDestroy tears down the model and drops the view.
 */
package com.priletor.core.mvp.presenter;

import android.content.Context;

/**
 * A presenter between its view and its model; the model reports back to the presenter.
 */
public class BasePresenter<V, M> {
    protected V view;
    protected M model;
    protected Context mContext;

    @SuppressWarnings("unchecked")
    public void setModel(M model) {
        this.model = model;
        // Only BaseModel subclasses get the callback. The unchecked cast lets the presenter be
        // passed as whatever callback type the model declares.
        if (model instanceof com.priletor.core.mvp.model.BaseModel) {
            ((com.priletor.core.mvp.model.BaseModel<Object>) model).setModelCallback(this);
        }
    }

    public void setView(V view) {
        this.view = view;
    }

    public void onDestroy() {
        if (model instanceof com.priletor.core.mvp.model.BaseModel) {
            ((com.priletor.core.mvp.model.BaseModel<?>) model).onDestroy();
        }
        view = null;
    }
}
