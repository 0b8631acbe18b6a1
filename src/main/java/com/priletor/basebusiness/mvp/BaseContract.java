package com.priletor.basebusiness.mvp;

/**
 * The roles of the MVP classes: a view, and the callback that a model reports its results to.
 */
public interface BaseContract {

    interface BaseView {
    }

    interface View extends BaseView {
    }

    interface ModelCallback<R> {
    }
}
