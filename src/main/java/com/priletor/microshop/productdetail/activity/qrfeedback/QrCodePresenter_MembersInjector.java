/*
 * Injects a QrCodePresenter's context through the BaseModel injector and writes the Retrofit
 * client straight into its package-private field. Each value is taken from its Provider when
 * injectMembers runs. The factory calls this on every new presenter.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import android.content.Context;

import com.priletor.core.mvp.model.BaseModel_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QrCodePresenter_MembersInjector implements MembersInjector<QrCodePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<UrlConfig> retrofitClientProvider;

  public QrCodePresenter_MembersInjector(
      Provider<Context> contextProvider, Provider<UrlConfig> retrofitClientProvider) {
    // The null checks hold only when JVM assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitClientProvider != null;
    this.retrofitClientProvider = retrofitClientProvider;
  }

  public static MembersInjector<QrCodePresenter> create(
      Provider<Context> contextProvider, Provider<UrlConfig> retrofitClientProvider) {
    return new QrCodePresenter_MembersInjector(contextProvider, retrofitClientProvider);
  }

  @Override
  public void injectMembers(QrCodePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseModel_MembersInjector.injectContext(instance, contextProvider);
    // Direct assignment skips the null check in setRetrofitClient, so a null from the provider
    // would be stored as is.
    instance.retrofitClient = retrofitClientProvider.get();
  }
}
