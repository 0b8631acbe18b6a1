/*
 * Dagger factory that builds a fresh SocialPresenter on each get() and runs the given members
 * injector on it before returning it.
 */
package com.calravo.chuchutui.social.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SocialPresenterFactory implements Factory<SocialPresenter> {
   private final MembersInjector<SocialPresenter> membersInjector;

   @Override
   public SocialPresenter get() {
      return provideSocialPresenter();
   }

   public SocialPresenterFactory(MembersInjector<SocialPresenter> membersInjector) {
         assert membersInjector != null;
         this.membersInjector = membersInjector;
   }

   public SocialPresenter provideSocialPresenter() {
      // injectMembers returns the same instance, already injected.
      return MembersInjectors.injectMembers(membersInjector, new SocialPresenter());
   }

   public static Factory<SocialPresenter> create(MembersInjector<SocialPresenter> membersInjector) {
      return new SocialPresenterFactory(membersInjector);
   }
}
