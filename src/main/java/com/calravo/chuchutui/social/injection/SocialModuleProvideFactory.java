/*
 * Dagger factory that supplies a SocialContract.Presenter by taking a SocialFragment from its
 * provider and passing it through SocialModule.provideFragment. Every get() repeats that lookup,
 * and the fragment provider decides whether the same fragment comes back each time.
 */
package com.calravo.chuchutui.social.injection;

import com.calravo.chuchutui.social.SocialFragment;
import com.calravo.chuchutui.social.contract.SocialContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SocialModuleProvideFactory implements Factory<SocialContract
      .Presenter> {
   private final SocialModule module;
   private final Provider<SocialFragment> fragmentProvider;

   @Override
   public SocialContract.Presenter get() {
      return provideFragment();
   }

   public SocialModuleProvideFactory(
         SocialModule module,
         Provider<SocialFragment> fragmentProvider) {
         assert module != null;
         this.module = module;
         assert fragmentProvider != null;
         this.fragmentProvider = fragmentProvider;
   }

   public SocialContract.Presenter provideFragment() {
      // If the module returns null, this throws NullPointerException with the message below
      // instead of returning it.
      return Preconditions.checkNotNull(
            module.provideFragment(fragmentProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
   }

   public static Factory<SocialContract.Presenter> create(
         SocialModule module,
         Provider<SocialFragment> fragmentProvider) {
         return new SocialModuleProvideFactory(module, fragmentProvider);
   }
}
