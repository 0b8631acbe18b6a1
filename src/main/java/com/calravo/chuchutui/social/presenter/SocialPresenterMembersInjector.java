/*
 * Fills a SocialPresenter's injected members: its view, its SocialModel, the Context and the
 * PreferenceStore. The view is typed SocialContract.Presenter, the type SocialModule maps the
 * SocialFragment to. The first three go through the MVP presenter injector helpers and the store
 * goes through the preference injector, in that order.
 */
package com.calravo.chuchutui.social.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.calravo.chuchutui.social.contract.SocialContract;
import com.calravo.chuchutui.social.model.SocialModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialPresenterMembersInjector implements MembersInjector<SocialPresenter> {
   /**
    * Supplies the presenter's view, typed as the contract's Presenter interface.
    */
   private final Provider<SocialContract.Presenter> presenterProvider;
   private final Provider<SocialModel> modelProvider;
   private final Provider<Context> contextProvider;
   private final Provider<PreferenceStore> preferenceStoreProvider;

   /**
    * All four providers are required, and the asserts check this only when assertions are enabled.
    */
   public SocialPresenterMembersInjector(Provider<SocialContract
                                                 .Presenter> presenterProvider,
                                             Provider<SocialModel> modelProvider,
                                             Provider<Context> contextProvider,
                                             Provider<PreferenceStore> preferenceStoreProvider) {
           assert presenterProvider != null;
           this.presenterProvider = presenterProvider;
           assert modelProvider != null;
           this.modelProvider = modelProvider;
           assert contextProvider != null;
           this.contextProvider = contextProvider;
           assert preferenceStoreProvider != null;
           this.preferenceStoreProvider = preferenceStoreProvider;
   }

   @Override
   public void injectMembers(SocialPresenter instance) {
      // A null presenter is rejected with NullPointerException before any provider is used.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         MvpPresenterInjector.injectView(instance, presenterProvider);
         MvpPresenterInjector.injectModel(instance, modelProvider);
         MvpPresenterInjector.injectContext(instance, contextProvider);
         PreferenceInjector.injectPreferenceStore(instance, preferenceStoreProvider);
      }
   }

   /**
    * Static entry that wraps the four providers in a new injector.
    */
   public static MembersInjector<SocialPresenter> create(
           Provider<SocialContract.Presenter> presenterProvider,
           Provider<SocialModel> modelProvider,
           Provider<Context> contextProvider,
           Provider<PreferenceStore> preferenceStoreProvider) {
           return new SocialPresenterMembersInjector(presenterProvider, modelProvider, contextProvider, preferenceStoreProvider);
   }
}
