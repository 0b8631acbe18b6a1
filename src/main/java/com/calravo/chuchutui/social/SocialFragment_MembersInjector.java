/*
 * Fills a SocialFragment's injected members from three providers: the child fragment injector, the
 * presenter and the preference store. It fills the superclass fields first, through the injectors
 * for each base class, and then sets the fragment's own preferenceStore field.
 */
package com.calravo.chuchutui.social;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.mvp.v.fragment.InjectionFragment_MembersInjector;
import com.priletor.core.mvp.v.fragment.MvpFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import com.calravo.chuchutui.social.presenter.SocialPresenter;

public final class SocialFragment_MembersInjector implements MembersInjector<SocialFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjector;
    private final Provider<SocialPresenter> presenter;
    private final Provider<PreferenceStore> preferenceStore;

    public SocialFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjector,
            Provider<SocialPresenter> presenter,
            Provider<PreferenceStore> preferenceStore) {
        // Each provider is kept as given and is only asked for a value inside injectMembers.
        assert dispatchingAndroidInjector != null;
        this.dispatchingAndroidInjector = dispatchingAndroidInjector;
        assert presenter != null;
        this.presenter = presenter;
        assert preferenceStore != null;
        this.preferenceStore = preferenceStore;
    }

    public static MembersInjector<SocialFragment> create(
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjector,
            Provider<SocialPresenter> presenter,
            Provider<PreferenceStore> preferenceStore) {
        return new SocialFragment_MembersInjector(
                dispatchingAndroidInjector, presenter, preferenceStore);
    }

    @Override
    public void injectMembers(SocialFragment instance) {
        // A null fragment fails with NullPointerException before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class members go first, from the injection fragment up to BaseFragment, and the
        // fragment's own field comes last.
        InjectionFragment_MembersInjector.injectChildFragmentInjector(instance, dispatchingAndroidInjector);
        MvpFragment_MembersInjector.injectPresenter(instance, presenter);
        BaseFragment_MembersInjector.injectPreferenceStore(instance, preferenceStore);
        // The provider is asked again here, so this field gets its own get() result. Whether that
        // is the same instance as the base class copy depends on the provider's scope.
        instance.preferenceStore = preferenceStore.get();
    }
}
