/*
 * Fills an UploadPresenter's dependencies from four providers. The base MVP injector sets the
 * view, model and context, and the preference injector sets the preference store. create and the
 * constructor only store the providers, so each value is fetched when injectMembers runs.
 */
package com.calravo.chuchutui.upload;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for the presenter: its view (the upload screen), its model, the context
 * and the store.
 */
public final class UploadPresenter_MembersInjector implements MembersInjector<UploadPresenter> {
    private final Provider<UploadContract.UploadController> viewProvider;
    private final Provider<UploadModel> modelProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * Holds the providers without calling them; nothing is resolved until injection.
     */
    public UploadPresenter_MembersInjector(Provider<UploadContract.UploadController> viewProvider,
            Provider<UploadModel> modelProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        this.viewProvider = viewProvider;
        this.modelProvider = modelProvider;
        this.contextProvider = contextProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    /**
     * Static factory for the injector; it simply calls the constructor.
     */
    public static MembersInjector<UploadPresenter> create(Provider<UploadContract.UploadController> viewProvider,
            Provider<UploadModel> modelProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> preferenceStoreProvider) {
        return new UploadPresenter_MembersInjector(viewProvider, modelProvider, contextProvider, preferenceStoreProvider);
    }

    @Override
    public void injectMembers(UploadPresenter instance) {
        // A null presenter fails loudly with this message instead of reaching the injectors.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // View, model and context are set before the preference store.
        MvpPresenterInjector.injectView(instance, viewProvider);
        MvpPresenterInjector.injectModel(instance, modelProvider);
        MvpPresenterInjector.injectContext(instance, contextProvider);
        PreferenceInjector.injectPreferenceStore(instance, preferenceStoreProvider);
    }
}
