package com.priletor.basebusiness.mvp;

/**
 * The roles of the MVP classes: a view, and the callback that a model reports its results to.
 */
public interface BaseContract {

    interface BaseView {
    }

    interface View extends BaseView {
        android.app.Activity getActivity();
    }

    /** What a model reports to while it loads data of type T. */
    interface Presenter<T> {
        void showLoading();

        void hideLoading();

        void showError(Throwable e);

        void showEmpty();

        void onSuccess(T response);
    }

    interface ModelCallback<R> {
    }

    /** What a model reports to while it loads data of type R for a view. */
    interface DataView<R> {
        void hideProgress();

        void onLoadFailed(Throwable e);
    }
}
