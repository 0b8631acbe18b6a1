package com.priletor.basebusiness.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A business screen's presenter: its view is the screen's activity, its model reports the user's
 * level back to it.
 */
public class BusinessPresenter<V, M, R> extends BasePresenter<V, M, R> {
    protected V mView;
    protected M mModel;

    @SuppressWarnings("unchecked")
    @Override
    public void setModel(M model) {
        super.setModel(model);
        mView = view;
        mModel = model;
        if (model instanceof com.priletor.core.mvp.presenter.BasePresenter) {
            ((com.priletor.core.mvp.presenter.BasePresenter<Object, ?>) model).setView(this);
        }
    }

    public FragmentActivity getActivity() {
        return mView instanceof FragmentActivity ? (FragmentActivity) mView : null;
    }

    public Context getContext() {
        return getActivity() != null ? getActivity() : mContext;
    }

    /**
     * The extras that the screen was opened with.
     */
    public Bundle getArguments() {
        return getActivity() == null ? null : getActivity().getIntent().getExtras();
    }

    public Bundle getExtraData() {
        return getArguments();
    }

    public void onUserLevelLoaded(R response) {
    }

    public void onLoadError(Throwable exception) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }
}
