/*
 * Fills a MainPresenter's dependencies from Dagger providers. View, model, context and preference
 * store go through the shared MVP injector helpers first. Then the preference store, cart
 * presenter, tab manager and train manager are written straight into the presenter's
 * package-private fields. The constructor and create take the seven providers in the same order.
 */
package com.calravo.chuchutui.main.tabs;

import android.content.Context;

import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.imgroupchat.train.model.TrainManager;
import com.calravo.chuchutui.main.presenter.BottomTabManager;
import com.calravo.chuchutui.main.presenter.CartNumPresenter;
import com.calravo.chuchutui.main.presenter.UserLevelPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
    private final Provider<MainView> viewProvider;
    /**
     * Supplies the UserLevelPresenter handed to injectModel, matching MainPresenter's model type
     * parameter.
     */
    private final Provider<UserLevelPresenter> mainDataProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<CartNumPresenter> cartManagerProvider;
    private final Provider<BottomTabManager> tabManagerProvider;
    private final Provider<TrainManager> trainManagerProvider;

    public MainPresenter_MembersInjector(Provider<MainView> viewProvider, Provider<UserLevelPresenter> mainDataProvider, Provider<Context> contextProvider, Provider<PreferenceStore> preferencesProvider, Provider<CartNumPresenter> cartManagerProvider, Provider<BottomTabManager> tabManagerProvider, Provider<TrainManager> trainManagerProvider) {
        // The asserts are checked only when Java assertions are enabled; otherwise a null provider
        // fails only when it is used.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert mainDataProvider != null;
        this.mainDataProvider = mainDataProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert cartManagerProvider != null;
        this.cartManagerProvider = cartManagerProvider;
        assert tabManagerProvider != null;
        this.tabManagerProvider = tabManagerProvider;
        assert trainManagerProvider != null;
        this.trainManagerProvider = trainManagerProvider;
    }

    @Override
    public void injectMembers(MainPresenter instance) {
        // A null presenter is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base MVP pieces are injected before the presenter's own fields.
        MvpPresenterInjector.injectView(instance, this.viewProvider);
        MvpPresenterInjector.injectModel(instance, this.mainDataProvider);
        MvpPresenterInjector.injectContext(instance, this.contextProvider);
        PreferenceInjector.injectPreferenceStore(instance, this.preferencesProvider);
        // The preferences provider is asked again here for the presenter's own field. Whether this
        // is the same store given to injectPreferenceStore depends on the provider's scope.
        instance.preferences = preferencesProvider.get();
        instance.cartManager = cartManagerProvider.get();
        instance.tabManager = tabManagerProvider.get();
        instance.trainManager = trainManagerProvider.get();
    }

    public static MembersInjector<MainPresenter> create(Provider<MainView> viewProvider, Provider<UserLevelPresenter> mainDataProvider, Provider<Context> contextProvider, Provider<PreferenceStore> preferencesProvider, Provider<CartNumPresenter> cartManagerProvider, Provider<BottomTabManager> tabManagerProvider, Provider<TrainManager> trainManagerProvider) {
        return new MainPresenter_MembersInjector(viewProvider, mainDataProvider, contextProvider, preferencesProvider, cartManagerProvider, tabManagerProvider, trainManagerProvider);
    }
}
