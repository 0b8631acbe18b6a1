/*
 * Dagger factory that creates a new SocialModel on every get() and runs the given members injector
 * on it before returning it.
 */
package com.calravo.chuchutui.social.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SocialModelFactory implements Factory<SocialModel> {
   private final MembersInjector<SocialModel> membersInjector;

   @Override
   public SocialModel get() {
      return provideSocialModel();
   }

   public SocialModelFactory(MembersInjector<SocialModel> membersInjector) {
         assert membersInjector != null;
         this.membersInjector = membersInjector;
   }

   public SocialModel provideSocialModel() {
      // injectMembers returns the same instance it was given, with its fields now filled.
      return MembersInjectors.injectMembers(membersInjector, new SocialModel());
   }

   public static Factory<SocialModel> create(MembersInjector<SocialModel> membersInjector) {
      return new SocialModelFactory(membersInjector);
   }
}
