/*
 * Dagger factory for FeedbackPresenter. Each get builds a new instance with the no-argument
 * constructor and passes it through the members injector, so the presenter arrives with its
 * context, Retrofit client and preference store already set.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> provider;

  public FeedbackPresenter_Factory(MembersInjector<FeedbackPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public FeedbackPresenter get() {
    return newInstance();
  }

  public FeedbackPresenter newInstance() {
    return MembersInjectors.injectMembers(provider, new FeedbackPresenter());
  }

  public static Factory<FeedbackPresenter> create(MembersInjector<FeedbackPresenter> provider) {
    return new FeedbackPresenter_Factory(provider);
  }
}
