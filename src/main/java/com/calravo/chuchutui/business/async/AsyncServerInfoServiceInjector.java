/*
 * Dagger members injector for AsyncServerInfoService. create wraps a UrlConfig provider, and
 * injectMembers forwards to injectService. injectService throws a NullPointerException for a null
 * instance and otherwise writes provider.get() into the service's urlConfig field. The provider is
 * asked again on every injection, so whether services share one UrlConfig depends on that
 * provider's scope.
 */
package com.calravo.chuchutui.business.async;

import com.priletor.core.network.retrofit.UrlConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsyncServerInfoServiceInjector implements MembersInjector<AsyncServerInfoService> {
  private static final boolean assertionsDisabled;
  private final Provider<UrlConfig> urlConfigProvider;

  static {
    assertionsDisabled = true;
  }

  public AsyncServerInfoServiceInjector(Provider<UrlConfig> urlConfigProvider) {
    if (!assertionsDisabled && urlConfigProvider == null) {
      throw new AssertionError();
    }
    this.urlConfigProvider = urlConfigProvider;
  }

  public static MembersInjector<AsyncServerInfoService> create(Provider<UrlConfig> urlConfigProvider) {
    return new AsyncServerInfoServiceInjector(urlConfigProvider);
  }

  @Override
  public void injectMembers(AsyncServerInfoService instance) {
    injectService(instance);
  }

  public void injectService(AsyncServerInfoService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.urlConfig = urlConfigProvider.get();
  }
}
