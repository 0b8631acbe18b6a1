package com.priletor.basebusiness.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * A business presenter: loading and messages go to its view (a BusinessContract.BaseView).
 */
public class BusinessPresenter<V, M, R> extends BasePresenter<V, M, R> {

    private BusinessContract.BaseView businessView() {
        return (BusinessContract.BaseView) view;
    }

    public void onSuccess(R response) {
    }

    public void onError(Throwable throwable) {
    }

    public void onComplete() {
    }

    public Activity getActivity() {
        return view == null ? null : businessView().getActivity();
    }

    public Context getContext() {
        return mContext;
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

    public void showToast(String message) {
        if (view != null) {
            businessView().showToast(message);
        }
    }
}
