/*
 * Dagger members injector that gives a WxModel its Context, taking it from the provider through
 * CoreModelMembersInjector.
 */
package com.calravo.chuchutui.wxapi.model;

import android.content.Context;

import com.priletor.core.mvp.model.CoreModelMembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WxModel_MembersInjector implements MembersInjector<WxModel> {
  private final Provider<Context> mContextProvider;

  public WxModel_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<WxModel> create(Provider<Context> mContextProvider) {
    return new WxModel_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(WxModel instance) {
    // A null instance fails fast with a NullPointerException before any injection is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CoreModelMembersInjector.injectContext(instance, mContextProvider);
  }

}
