package com.priletor.basebusiness.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * A business presenter: its view is the screen's activity (or a BusinessContract.BaseView that
 * names it), where loading and messages go; its model reports the user's level back to it.
 */
public class BusinessPresenter<V, M, R> extends BasePresenter<V, M, R> {
    protected V mView;
    protected M mModel;

    // A presenter of the IM SDK's pages (PersonalDetailPresenter): its view takes the results
    // (mModelCallback), its requests go through urlConfig.
    protected V mModelCallback;
    protected com.priletor.core.network.retrofit.UrlConfig urlConfig;

    @Override
    public void setView(V view) {
        super.setView(view);
        mModelCallback = view;
    }

    /** The screen's arguments; false would mean they cannot be used. */
    public boolean onInitArguments(Bundle arguments) {
        return true;
    }

    public String getRequestUrl() {
        return null;
    }

    private BusinessContract.BaseView businessView() {
        return (BusinessContract.BaseView) view;
    }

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

    @Override
    public FragmentActivity getActivity() {
        Activity activity = view instanceof BusinessContract.BaseView ? businessView().getActivity() : super.getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /**
     * The extras that the screen was opened with.
     */
    public Bundle getArguments() {
        Activity activity = view instanceof Activity ? (Activity) view : getActivity();
        return activity == null ? null : activity.getIntent().getExtras();
    }

    public Bundle getExtraData() {
        return getArguments();
    }

    public void showLoading() {
        if (view != null) {
            businessView().showLoadingDialog();
        }
    }

    public void hideLoading() {
        if (view != null) {
            businessView().hideLoadingDialog();
        }
    }

    @Override
    public void showToast(String message) {
        if (view instanceof BusinessContract.BaseView) {
            businessView().showToast(message);
        } else if (view instanceof Activity) {
            Toast.makeText((Activity) view, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onUserLevelLoaded(R response) {
    }

    public void onSuccess(R response) {
    }

    public void onError(Throwable throwable) {
    }

    public void onComplete() {
    }

    public void onLoadError(Throwable exception) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        mModelCallback = null;
    }
}
