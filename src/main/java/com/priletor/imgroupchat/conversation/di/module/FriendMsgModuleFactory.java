/*
 * Adapts FriendMsgModule to a Dagger factory: each get() pulls a fragment from the provider,
 * passes it through the module's provide method and rejects a null result.
 */
package com.priletor.imgroupchat.conversation.di.module;

import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FriendMsgModuleFactory implements Factory<FriendMsgFragmentComponent.FriendMsgFragmentSubcomponent> {
  private final FriendMsgModule module;

  private final Provider<FriendMsgFragment> fragmentProvider;

  public FriendMsgModuleFactory(FriendMsgModule module, Provider<FriendMsgFragment> fragmentProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FriendMsgFragmentComponent.FriendMsgFragmentSubcomponent get() {
    // The module returns its argument unchanged, so a null fragment from the provider ends here as
    // a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideFriendMsgFragmentSubcomponentBuilder(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FriendMsgFragmentComponent.FriendMsgFragmentSubcomponent> create(
      FriendMsgModule module, Provider<FriendMsgFragment> fragmentProvider) {
    return new FriendMsgModuleFactory(module, fragmentProvider);
  }
}
