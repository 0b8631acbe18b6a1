/*
 * Fills a QrPresenter's injected members from five providers. injectMembers delegates to
 * injectFields, which sets the base presenter's view, model and context, then the business base's
 * preference store, and last the presenter's own apiService. The model provider yields the
 * QrCodePresenter that QrPresenter names as its model type.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter_MembersInjector;
import com.priletor.core.mvp.presenter.BasePresenter_MembersInjector;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.productdetail.activity.qrfeedback.QrCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QrPresenter_MembersInjector implements MembersInjector<QrPresenter> {
    private final Provider<QrContract.ShareView> viewProvider;
    private final Provider<QrCodePresenter> modelProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> dataStoreProvider;
    /**
     * Feeds the presenter's apiService field, which shareQrImages passes on to ShareUtils.
     */
    private final Provider<RetrofitClient> apiServiceProvider;

    @Override
    public void injectMembers(QrPresenter instance) {
        injectFields(instance);
    }

    public QrPresenter_MembersInjector(Provider<QrContract.ShareView> viewProvider, Provider<QrCodePresenter> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> dataStoreProvider, Provider<RetrofitClient> apiServiceProvider) {
        // These asserts only throw when assertions are enabled at runtime.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert dataStoreProvider != null;
        this.dataStoreProvider = dataStoreProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<QrPresenter> create(Provider<QrContract.ShareView> viewProvider, Provider<QrCodePresenter> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> dataStoreProvider, Provider<RetrofitClient> apiServiceProvider) {
        return new QrPresenter_MembersInjector(viewProvider, modelProvider, contextProvider, dataStoreProvider, apiServiceProvider);
    }

    public void injectFields(QrPresenter instance) {
        // A null instance gets a NullPointerException before any member is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BasePresenter_MembersInjector.injectView(instance, this.viewProvider);
            BasePresenter_MembersInjector.injectModel(instance, this.modelProvider);
            BasePresenter_MembersInjector.injectContext(instance, this.contextProvider);
            BaseBusinessPresenter_MembersInjector.injectPreferenceStore(instance, this.dataStoreProvider);
            instance.apiService = this.apiServiceProvider.get();
        }
    }

}
