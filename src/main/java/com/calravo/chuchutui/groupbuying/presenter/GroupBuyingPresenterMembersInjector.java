/*
 * Sets the four dependencies of a GroupBuyingPresenter through the base presenter helpers: the tab
 * view, the model, the Android context and the preference store. setForceRefresh calls the
 * injected model and onGroupBuyingLoaded draws on the injected view, so injection must happen
 * before either runs.
 */
package com.calravo.chuchutui.groupbuying.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.calravo.chuchutui.groupbuying.model.GroupBuyingModel;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GroupBuyingPresenterMembersInjector implements MembersInjector<GroupBuyingPresenter> {
  private final Provider<GroupBuyingContract.GroupBuyingTabView> viewProvider;
  private final Provider<GroupBuyingModel> modelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> cacheProvider;

  public GroupBuyingPresenterMembersInjector(
      Provider<GroupBuyingContract.GroupBuyingTabView> viewProvider,
      Provider<GroupBuyingModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheProvider) {
    // These asserts run only when Java assertions are enabled.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<GroupBuyingPresenter> create(
      Provider<GroupBuyingContract.GroupBuyingTabView> viewProvider,
      Provider<GroupBuyingModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheProvider) {
    return new GroupBuyingPresenterMembersInjector(viewProvider, modelProvider, contextProvider, cacheProvider);
  }

  @Override
  public void injectMembers(GroupBuyingPresenter instance) {
    // A null instance fails immediately with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // View and model are set before context and preferences; setForceRefresh dereferences the
    // model without a null check, so it must be present before the presenter is used.
    MvpPresenterInjector.injectView(instance, viewProvider);
    MvpPresenterInjector.injectModel(instance, modelProvider);
    MvpPresenterInjector.injectContext(instance, contextProvider);
    PreferenceInjector.injectPreferenceStore(instance, cacheProvider);
  }

}
