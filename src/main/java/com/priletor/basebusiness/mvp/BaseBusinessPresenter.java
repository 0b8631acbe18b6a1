package com.priletor.basebusiness.mvp;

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

    public void showMessage(String message) {
        if (mContext != null) {
            ToastUtils.show(mContext, message);
        }
    }
}
