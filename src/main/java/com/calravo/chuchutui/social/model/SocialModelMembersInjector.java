/*
 * Fills the injected fields of a SocialModel: the Android Context, the RetrofitManager used for
 * requests, and the PreferenceStore. The providers are stored at construction. At injection time
 * each one goes to a static helper of the base model injectors, in that order. create() is the
 * static way to build one.
 */
package com.calravo.chuchutui.social.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialModelMembersInjector implements MembersInjector<SocialModel> {
   private final Provider<Context> contextProvider;
   private final Provider<RetrofitManager> retrofitProvider;
   private final Provider<PreferenceStore> preferenceStoreProvider;

   /**
    * All three providers are required, and the asserts check this only when assertions are
    * enabled.
    */
   public SocialModelMembersInjector(Provider<Context> contextProvider,
                                         Provider<RetrofitManager> retrofitProvider,
                                         Provider<PreferenceStore> preferenceStoreProvider) {
           assert contextProvider != null;
           this.contextProvider = contextProvider;
           assert retrofitProvider != null;
           this.retrofitProvider = retrofitProvider;
           assert preferenceStoreProvider != null;
           this.preferenceStoreProvider = preferenceStoreProvider;
   }

   @Override
   public void injectMembers(SocialModel instance) {
      // A null model is rejected with NullPointerException before any provider is used.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         CoreModelMembersInjector.injectContext(instance, contextProvider);
         BaseModelMembersInjector.injectRetrofitManager(instance, retrofitProvider);
         BaseModelMembersInjector.injectPreferences(instance, preferenceStoreProvider);
      }
   }

   public static MembersInjector<SocialModel> create(
           Provider<Context> contextProvider,
           Provider<RetrofitManager> retrofitProvider,
           Provider<PreferenceStore> preferenceStoreProvider) {
           return new SocialModelMembersInjector(contextProvider, retrofitProvider, preferenceStoreProvider);
   }
}
