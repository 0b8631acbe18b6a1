/*
 * Fills a NewUserMessagePresenter's dependencies from three providers: the context through the
 * BaseModel injector, then the Retrofit client and preference store fields directly. Each
 * injection calls the providers again, so whether instances are shared depends on how the
 * providers are scoped. injectMembers simply delegates to injectFields.
 */
package com.priletor.imgroupchat.conversation.model;

import android.content.Context;

import com.priletor.core.cache.preference.PreferenceStore;
import com.priletor.core.mvp.model.BaseModel_MembersInjector;
import com.priletor.core.network.retrofit.RetrofitClient;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewUserMessagePresenterMembersInjector
    implements MembersInjector<NewUserMessagePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClient> retrofitClientProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  @Override
  public void injectMembers(NewUserMessagePresenter instance) {
    injectFields(instance);
  }

  public NewUserMessagePresenterMembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitClient> retrofitClientProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // at injection time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitClientProvider != null;
    this.retrofitClientProvider = retrofitClientProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<NewUserMessagePresenter> create(
      Provider<Context> contextProvider,
      Provider<RetrofitClient> retrofitClientProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new NewUserMessagePresenterMembersInjector(
        contextProvider, retrofitClientProvider, preferenceStoreProvider);
  }

  public void injectFields(NewUserMessagePresenter instance) {
    // Fails fast with an explicit message instead of an unexplained NullPointerException on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class field is set first, then the subclass fields that requestNewUserMessage
    // reads.
    BaseModel_MembersInjector.injectContext(instance, contextProvider);
    instance.retrofitClient = retrofitClientProvider.get();
    instance.cacheManager = preferenceStoreProvider.get();
  }
}
