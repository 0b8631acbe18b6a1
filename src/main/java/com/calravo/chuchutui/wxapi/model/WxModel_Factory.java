/*
 * Dagger factory that builds a WxModel with its no-argument constructor and passes it through the
 * members injector before returning it.
 */
package com.calravo.chuchutui.wxapi.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WxModel_Factory implements Factory<WxModel> {
  private final MembersInjector<WxModel> wxModelMembersInjector;

  public WxModel_Factory(MembersInjector<WxModel> wxModelMembersInjector) {
    this.wxModelMembersInjector = wxModelMembersInjector;
  }

  @Override
  public WxModel get() {
    // The no-argument constructor leaves the response callback null, so users of the injected
    // model must call setCallBackListener.
    return MembersInjectors.injectMembers(wxModelMembersInjector, new WxModel());
  }

  public static Factory<WxModel> create(MembersInjector<WxModel> wxModelMembersInjector) {
    return new WxModel_Factory(wxModelMembersInjector);
  }
}
