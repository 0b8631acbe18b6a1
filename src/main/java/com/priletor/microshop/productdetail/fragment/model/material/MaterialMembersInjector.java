/*
 * Fills the injectable members of a MaterialRequest from three Dagger providers: an Android
 * Context, a UrlConfig and a PreferenceStore. The providers are captured once, through the
 * constructor or create, and every injectMembers call hands them to the shared core and
 * base-business injector helpers, which set the request's context, URL configuration and
 * preference store. One injector instance can serve many requests.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MaterialMembersInjector implements MembersInjector<MaterialRequest> {
  private final Provider<Context> contextProvider;

  private final Provider<UrlConfig> retrofitProvider;

  private final Provider<PreferenceStore> cacheProvider;

  public MaterialMembersInjector(
      Provider<Context> contextProvider,
      Provider<UrlConfig> retrofitProvider,
      Provider<PreferenceStore> cacheProvider) {  
    // Each provider must be non-null, but these asserts only check that when the JVM runs with
    // assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;  
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<MaterialRequest> create(
      Provider<Context> contextProvider,
      Provider<UrlConfig> retrofitProvider,
      Provider<PreferenceStore> cacheProvider) {  
      return new MaterialMembersInjector(contextProvider, retrofitProvider, cacheProvider);
  }

  @Override
  public void injectMembers(MaterialRequest instance) {
    injectMaterial(instance);
  }

  /**
   * A null instance is rejected before any provider is touched, so no field is set on failure. The
   * context goes in first, then the URL config, then the preference store, and each helper gets
   * the provider itself rather than a resolved value.
   */
  public void injectMaterial(MaterialRequest instance) {  
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    CoreModelMembersInjector.injectContext(instance, contextProvider);
    BaseModelMembersInjector.injectUrlConfig(instance, retrofitProvider);
    BaseModelMembersInjector.injectPreferenceStore(instance, cacheProvider);  
  }
}
