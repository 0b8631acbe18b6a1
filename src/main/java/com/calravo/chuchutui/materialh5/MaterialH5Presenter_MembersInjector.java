/*
 * Fills a MaterialH5Presenter's inherited fields from four providers: view, model, context and
 * preference store. The constructor and create only store the providers. injectMembers hands each
 * one to a static helper, the MVP helpers for view, model and context and a separate helper for
 * the preferences. The view provider must yield the View2 that the presenter will drive.
 */
package com.calravo.chuchutui.materialh5;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialH5Presenter_MembersInjector implements MembersInjector<MaterialH5Presenter> {
  private final Provider<MaterialH5Contract.View2> viewProvider;

  private final Provider<MaterialH5Model> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public MaterialH5Presenter_MembersInjector(
      Provider<MaterialH5Contract.View2> viewProvider, 
      Provider<MaterialH5Model> modelProvider, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    // These null checks apply only when Java assertions are enabled.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<MaterialH5Presenter> create(
      Provider<MaterialH5Contract.View2> viewProvider,
      Provider<MaterialH5Model> modelProvider, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new MaterialH5Presenter_MembersInjector(viewProvider, modelProvider, contextProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(MaterialH5Presenter instance) {
    // A null presenter is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference") ;
    }
    // Order of injection: view, model, context, then the preference store.
    MvpPresenterInjector.injectView(instance, this.viewProvider) ;
    MvpPresenterInjector.injectModel(instance, this.modelProvider) ;
    MvpPresenterInjector.injectContext(instance, this.contextProvider) ;
    PreferenceInjector.injectPreferenceStore(instance, this.preferenceStoreProvider) ;
  }
}
