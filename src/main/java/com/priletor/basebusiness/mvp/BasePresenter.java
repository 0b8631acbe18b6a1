package com.priletor.basebusiness.mvp;

import com.priletor.core.storage.preference.PreferenceStore;

/**
 * A business presenter, with the app's store beside its view and model.
 */
public class BasePresenter<V, M, R> extends com.priletor.core.mvp.presenter.BasePresenter<V, M> {
    protected PreferenceStore preferenceStore;
}
