/*
 * Supplies the material view on demand. get() takes the fragment from the provider, hands it to
 * MaterialFragmentModule, and refuses a null result.
 */
package com.priletor.microshop.productdetail.fragment.injection;

import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MaterialPresenterFactory implements Factory<MaterialPresenter2.MaterialView> {
  private final MaterialFragmentModule module;

  private final Provider<MaterialFragmentNew> provider;

  public MaterialPresenterFactory(
      MaterialFragmentModule module, Provider<MaterialFragmentNew> provider) {
    // These asserts check only when JVM assertions are enabled. Otherwise a null is stored and
    // surfaces in get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MaterialPresenter2.MaterialView get() {
    // checkNotNull throws NullPointerException with this message if the provider yielded null.
    return Preconditions.checkNotNull(
        module.provideMaterialView(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MaterialPresenter2.MaterialView> create(
      MaterialFragmentModule module, Provider<MaterialFragmentNew> provider) {
    return new MaterialPresenterFactory(module, provider);
  }
}
