/*
 * Builds the tab view on each get call by pulling a fragment from the provider and passing it
 * through GroupBuyingModule.provideView, refusing a null result.
 */
package com.calravo.chuchutui.groupbuying.di;

import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GroupBuyingModule_ProvideViewFactory implements Factory<GroupBuyingContract.GroupBuyingTabView> {
  private final GroupBuyingModule module;

  private final Provider<GroupBuyingFragment> fragmentProvider;

  public GroupBuyingModule_ProvideViewFactory(
      GroupBuyingModule module, Provider<GroupBuyingFragment> fragmentProvider) {
    // These asserts only run with assertions enabled; otherwise a null argument is stored and
    // fails later with a NullPointerException on get.
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public GroupBuyingContract.GroupBuyingTabView get() {
    // No result is cached here; whatever the provider returns on each call is what get hands back.
    return Preconditions.checkNotNull(
        module.provideView(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupBuyingContract.GroupBuyingTabView> create(
      GroupBuyingModule module, Provider<GroupBuyingFragment> fragmentProvider) {
    return new GroupBuyingModule_ProvideViewFactory(module, fragmentProvider);
  }
}
