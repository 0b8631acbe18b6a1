/*
 * Dagger factory that builds a new presenter on every get() and runs member injection on it before
 * returning it, so the Retrofit client and preference store are set when callers receive it.
 */
package com.priletor.imgroupchat.conversation.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NewUserMessagePresenterFactory implements Factory<NewUserMessagePresenter> {
  private final MembersInjector<NewUserMessagePresenter> membersInjector;

  @Override
  public NewUserMessagePresenter get() {
    return createPresenter();
  }

  public NewUserMessagePresenterFactory(MembersInjector<NewUserMessagePresenter> membersInjector) {
    // Runs only when the JVM has assertions enabled; otherwise a null injector fails later inside
    // createPresenter.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public NewUserMessagePresenter createPresenter() {
    NewUserMessagePresenter newUserMessagePresenter = new NewUserMessagePresenter();
    // The same instance comes back with its fields filled in by the injector.
    return MembersInjectors.injectMembers(membersInjector, newUserMessagePresenter);
  }

  public static Factory<NewUserMessagePresenter> create(MembersInjector<NewUserMessagePresenter> membersInjector) {
    return new NewUserMessagePresenterFactory(membersInjector);
  }
}
