/*
 * Fills the fields a GroupBuyingModel inherits from its base models: the Android context, the URL
 * config used to build API services, and the preference store. The factory calls injectMembers on
 * each new model, and requestGroupBuyingData relies on the URL config set here.
 */
package com.calravo.chuchutui.groupbuying.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GroupBuyingModelMembersInjector implements MembersInjector<GroupBuyingModel> {
  private final Provider<Context> contextProvider;
  private final Provider<UrlConfig> clientProvider;
  private final Provider<PreferenceStore> cacheProvider;

  public GroupBuyingModelMembersInjector(
      Provider<Context> contextProvider,
      Provider<UrlConfig> clientProvider,
      Provider<PreferenceStore> cacheProvider) {
    // These asserts run only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<GroupBuyingModel> create(
      Provider<Context> contextProvider,
      Provider<UrlConfig> clientProvider,
      Provider<PreferenceStore> cacheProvider) {
    return new GroupBuyingModelMembersInjector(contextProvider, clientProvider, cacheProvider);
  }

  @Override
  public void injectMembers(GroupBuyingModel instance) {
    // A null instance fails at once with a clear message instead of deep inside a base-class
    // helper.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CoreModelMembersInjector.injectContext(instance, contextProvider);
    // Supplies the URL config that the model reads in requestGroupBuyingData.
    BaseModelMembersInjector.injectUrlConfig(instance, clientProvider);
    BaseModelMembersInjector.injectPreferences(instance, cacheProvider);
  }

}
