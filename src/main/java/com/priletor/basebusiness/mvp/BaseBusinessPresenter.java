package com.priletor.basebusiness.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.calravo.core.utils.toast.ToastUtils;

/**
 * A presenter of one business request: its model's startRequest reports here whether the request
 * succeeded, was refused by the server, failed on the network, or failed otherwise.
 */
public class BaseBusinessPresenter<V, M, R> extends BasePresenter<V, M, R> {

    public void onSuccess(R response) {
    }

    public void onNetworkError() {
    }

    public void onFailure(int code, int subCode, String message) {
    }

    public void onError(Throwable throwable) {
    }

    public V getView() {
        return view;
    }

    /** The screen of the view (an activity view, or a fragment view's activity). */
    public Activity getHostActivity() {
        return getActivity();
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showError(Throwable e) {
        showMessage("加载失败，请重试");
    }

    public void showEmpty() {
    }

    /** Hands the screen's arguments to a model that takes them. */
    public void initArguments(Bundle arguments) {
        if (model instanceof BusinessModel) {
            ((BusinessModel<?, ?>) model).onInitArguments(arguments);
        }
    }

    public void showMessage(String message) {
        if (mContext != null) {
            ToastUtils.show(mContext, message);
        }
    }
}
