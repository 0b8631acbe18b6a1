/*
 * Fills a MaterialH5Activity's injected fields from four providers: the support and framework
 * fragment injectors, the presenter and the preference store. create and the constructor only
 * store the providers. Nothing is applied until injectMembers runs, which calls one static helper
 * per field and hands it the provider itself. The presenter that the activity reads in loadTabs is
 * supplied through the injectPresenter step.
 */
package com.calravo.chuchutui.materialh5;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import com.priletor.basebusiness.mvp.BaseActivityMembersInjector;
import com.priletor.core.mvp.v.activity.DaggerActivityMembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivityMembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;

public final class MaterialH5Activity_MembersInjector implements MembersInjector<MaterialH5Activity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;

  private final Provider<MaterialH5Presenter> presenterProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public MaterialH5Activity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<MaterialH5Presenter> presenterProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    // These asserts check for null only when Java assertions are enabled. Otherwise a null
    // provider is stored without any check.
    assert supportFragmentInjectorProvider != null;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<MaterialH5Activity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<MaterialH5Presenter> presenterProvider, 
      Provider<PreferenceStore> preferenceStoreProvider) {
    // Only wraps the constructor; no provider is called here.
    return new MaterialH5Activity_MembersInjector(supportFragmentInjectorProvider, fragmentInjectorProvider, presenterProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(MaterialH5Activity instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference") ;
    }
    // Fields are filled in a fixed order: fragment injectors, then presenter, then preferences.
    DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider) ;
    DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, this.fragmentInjectorProvider) ;
    MvpActivityMembersInjector.injectPresenter(instance, this.presenterProvider) ;
    BaseActivityMembersInjector.injectPreferences(instance, this.preferenceStoreProvider) ;
  }
}
