/*
 * Fills a PersonalDetailPresenter's injected fields from three providers in a fixed order: first
 * the base presenter's Context, then the base business presenter's UrlConfig and PreferenceStore,
 * and last the presenter's own cache field. The providers are kept from construction, and values
 * are pulled from them anew on each injectMembers call. The static create builds an injector from
 * the three providers.
 */
package com.priletor.imgroupchat.personaldetail.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter_MembersInjector;
import com.priletor.core.mvp.presenter.BasePresenter_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalDetailPresenterMembersInjector
        implements MembersInjector<PersonalDetailPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<UrlConfig> retrofitProvider;
    private final Provider<PreferenceStore> cacheProvider;

    public PersonalDetailPresenterMembersInjector(
            Provider<Context> contextProvider,
            Provider<UrlConfig> retrofitProvider, Provider<PreferenceStore> cacheProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public void injectMembers(PersonalDetailPresenter instance) {
        // A null instance is rejected with NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BasePresenter_MembersInjector.injectContext(instance, contextProvider);
        BaseBusinessPresenter_MembersInjector.injectUrlConfig(instance, retrofitProvider);
        BaseBusinessPresenter_MembersInjector.injectPreferenceStore(instance, cacheProvider);
        // cache gets its own cacheProvider.get() call, separate from the base injector's; the two
        // hold the same store only if that provider returns a shared instance.
        instance.cache= cacheProvider.get();
    }

    public static MembersInjector<PersonalDetailPresenter> create(
            Provider<Context> contextProvider, Provider<UrlConfig> retrofitProvider, Provider<PreferenceStore> cacheProvider) {
        return new PersonalDetailPresenterMembersInjector(contextProvider, retrofitProvider, cacheProvider);
    }

}
