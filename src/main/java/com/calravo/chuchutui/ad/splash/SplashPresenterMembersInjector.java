/*
 * Dagger members injector for SplashPresenter. Each injectMembers call passes the four providers
 * to the base-class injector helpers, which set the presenter's view, model, context and
 * preference store. SplashPresenterFactory runs it on every presenter it creates.
 */
package com.calravo.chuchutui.ad.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.calravo.chuchutui.ad.view.AdView;
import com.calravo.chuchutui.ad.model.AdModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a SplashPresenter's base fields. The provider in viewProvider yields an AdView and
 * is the one passed to injectView.
 */
public final class SplashPresenterMembersInjector implements MembersInjector<SplashPresenter> {
  private final Provider<AdView> viewProvider;
  private final Provider<AdModel> adModelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> dataProvider;

  public SplashPresenterMembersInjector(
      Provider<AdView> viewProvider,
      Provider<AdModel> adModelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    // These asserts only run when Java assertions are enabled; otherwise null providers are stored
    // unchecked.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert adModelProvider != null;
    this.adModelProvider = adModelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<SplashPresenter> create(
      Provider<AdView> viewProvider,
      Provider<AdModel> adModelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    // Same effect as calling the constructor directly.
    return new SplashPresenterMembersInjector(viewProvider, adModelProvider, contextProvider, dataProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // A null presenter is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order: view, model, context, then preference store.
    MvpPresenterInjector.injectView(instance, viewProvider);
    MvpPresenterInjector.injectModel(instance, adModelProvider);
    MvpPresenterInjector.injectContext(instance, contextProvider);
    // The preference store goes through a separate helper from the three MVP fields set above.
    PreferenceInjector.injectPreferenceStore(instance, dataProvider);
  }
}
