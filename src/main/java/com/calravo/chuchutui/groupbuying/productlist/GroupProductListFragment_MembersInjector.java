/*
 * Supplies a GroupProductListFragment's dependencies from three providers: the child fragment
 * injector, the presenter and the preference store. injectMembers passes straight to
 * injectFragment. injectFragment fills the inherited fields through the base classes' injectors in
 * order, from InjectionFragment to MvpFragment to BaseFragment, and then sets the fragment's own
 * tracker field.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.mvp.v.fragment.InjectionFragment_MembersInjector;
import com.priletor.core.mvp.v.fragment.MvpFragment_MembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class GroupProductListFragment_MembersInjector
    implements MembersInjector<GroupProductListFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;

  private final Provider<GroupProductListPresenter> presenterProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public GroupProductListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
      Provider<GroupProductListPresenter> presenterProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    // These asserts run only when assertions are enabled, so by default a null provider is
    // accepted here and fails later at get().
    assert androidInjectorProvider != null;
    this.androidInjectorProvider = androidInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<GroupProductListFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
      Provider<GroupProductListPresenter> presenterProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new GroupProductListFragment_MembersInjector(
        androidInjectorProvider, presenterProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(GroupProductListFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(GroupProductListFragment instance) {
    if (instance == null) {
      // A null fragment fails before any provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    InjectionFragment_MembersInjector.injectChildFragmentInjector(instance, androidInjectorProvider);
    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
    BaseFragment_MembersInjector.injectPreferenceStore(instance, preferenceStoreProvider);
    // The base field and tracker each call get() separately; whether they share an instance
    // depends on the provider's scope.
    instance.tracker = preferenceStoreProvider.get();
  }
}
