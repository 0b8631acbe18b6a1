/*
 * Dagger factory for QrCodePresenter. Each get creates a fresh presenter with the no-argument
 * constructor and runs it through the members injector, so its context and Retrofit client are set
 * before it is returned.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QrCodePresenter_Factory implements Factory<QrCodePresenter> {
  private final MembersInjector<QrCodePresenter> provider;

  public QrCodePresenter_Factory(MembersInjector<QrCodePresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public QrCodePresenter get() {
    return newInstance();
  }

  public QrCodePresenter newInstance() {
    return MembersInjectors.injectMembers(provider, new QrCodePresenter());
  }

  public static Factory<QrCodePresenter> create(MembersInjector<QrCodePresenter> provider) {
    return new QrCodePresenter_Factory(provider);
  }
}
