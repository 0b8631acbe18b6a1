package com.priletor.basebusiness.mvp;

import android.app.Activity;

/**
 * The roles of a business screen: the view shows loading, messages and its activity; the
 * callback is where a model reports, and it shows loading too; a business view is asked whether
 * it is gone before the presenter updates it.
 */
public interface BusinessContract {

    interface BaseView {
        Activity getActivity();

        void showLoadingDialog();

        void hideLoadingDialog();

        void showToast(String message);
    }

    interface ModelCallback<R> {
        void showLoading();

        void hideLoading();
    }

    interface BusinessView extends BaseContract.View {
        boolean isDestroyed();
    }
}
