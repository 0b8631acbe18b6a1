/*
 * Adapts IMMsgCSModule to a Dagger factory: each get() pulls a fragment from the provider, passes
 * it through the module's provide method and rejects a null result.
 */
package com.priletor.imgroupchat.conversation.di.module;

import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;
import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IMMsgCSModuleFactory implements Factory<IMMsgCSFragmentComponent.IMMsgCSFragmentSubcomponent> {
  private final IMMsgCSModule module;

  private final Provider<IMMsgCSFragment> fragmentProvider;

  public IMMsgCSModuleFactory(IMMsgCSModule module, Provider<IMMsgCSFragment> fragmentProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public IMMsgCSFragmentComponent.IMMsgCSFragmentSubcomponent get() {
    // The module returns its argument unchanged, so a null fragment from the provider ends here as
    // a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideIMMsgCSSubcomponentBuilder(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IMMsgCSFragmentComponent.IMMsgCSFragmentSubcomponent> create(
      IMMsgCSModule module, Provider<IMMsgCSFragment> fragmentProvider) {
    return new IMMsgCSModuleFactory(module, fragmentProvider);
  }
}
