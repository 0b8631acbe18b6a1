/*
 * Registers, into maps keyed by screen class, lazy providers of injector factories for the group
 * chat's member detail activity and two message fragments. Each provider's get returns a new
 * builder. The caller seeds it with the screen instance and then calls build, because the fragment
 * builders wrap the stored instance in InstanceFactory. Build turns the context, preference and
 * URL-config providers held by the superclass into presenter and model providers, and returns an
 * AndroidInjector that applies them when inject is called. The activity builder ignores its seed,
 * since its presenter needs nothing from the screen itself.
 */
package com.calravo.chuchutui.injection.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.imgroupchat.conversation.di.component.FriendMsgFragmentSubcomponent;
import com.priletor.imgroupchat.conversation.di.component.IMMsgCSFragmentSubcomponent;
import com.priletor.imgroupchat.conversation.di.module.FriendMsgModule;
import com.priletor.imgroupchat.conversation.di.module.FriendMsgModuleFactory;
import com.priletor.imgroupchat.conversation.di.module.IMMsgCSModule;
import com.priletor.imgroupchat.conversation.di.module.IMMsgCSModuleFactory;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;
import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;
import com.priletor.imgroupchat.conversation.model.NewUserMessagePresenter;
import com.priletor.imgroupchat.conversation.model.NewUserMessagePresenterFactory;
import com.priletor.imgroupchat.conversation.model.NewUserMessagePresenterMembersInjector;
import com.priletor.imgroupchat.personaldetail.di.component.PersonalDetailComponent;
import com.priletor.imgroupchat.personaldetail.presenter.PersonalDetailPresenter;
import com.priletor.imgroupchat.personaldetail.presenter.PersonalDetailPresenterFactory;
import com.priletor.imgroupchat.personaldetail.presenter.PersonalDetailPresenterMembersInjector;
import com.priletor.imgroupchat.personaldetail.view.PersonalDetailActivity;

import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InstanceFactory;

/**
 * The group IM's screens in the application's injector: the member page (PersonalDetailPresenter)
 * and the message centre's friend and customer-service pages, each its own injector through its
 * module (the friend page is given its new-user notice model first).
 */
final class GroupChatInjectors extends AreaInjectors {
    /**
     * Only hands the shared providers to the superclass; no builder or presenter exists until a
     * map entry's get is called.
     */
    GroupChatInjectors(Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider,
                       Provider<UrlConfig> urlConfigProvider,
                       Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
                       Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider) {
        super(contextProvider, preferenceStoreProvider, urlConfigProvider, supportFragmentInjectorProvider, fragmentInjectorProvider);
    }

    /**
     * Map.put replaces any factory already registered for PersonalDetailActivity, so whichever
     * area registers the class last wins.
     */
    void putActivities(Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activities) {
        activities.put(PersonalDetailActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                // Only the superclass's shared providers are used here, so the builder has no
                // state and a new one per get costs little.
                return new PersonalDetailComponent.Builder() {
                    // Left empty on purpose: the member-page presenter is built only from context,
                    // URL config and preferences, so the seeded activity is never read.
                    @Override
                    public void seedInstance(PersonalDetailActivity instance) {
                    }

                    @Override
                    public AndroidInjector<PersonalDetailActivity> build() {
                        // Built once per build call and captured by the injector below, which
                        // reuses this same provider for each inject.
                        final Provider<PersonalDetailPresenter> presenterProvider = PersonalDetailPresenterFactory.create(
                                PersonalDetailPresenterMembersInjector.create(contextProvider, urlConfigProvider, preferenceStoreProvider));
                        return new AndroidInjector<PersonalDetailActivity>() {
                            @Override
                            public void inject(PersonalDetailActivity instance) {
                                injectActivity(instance, presenterProvider);
                            }
                        };
                    }
                };
            }
        });
    }

    /**
     * Registers the friend page and the customer-service page; as with activities, a later put for
     * the same class replaces the earlier entry.
     */
    void putFragments(Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragments) {
        fragments.put(FriendMsgFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new FriendMsgFragmentSubcomponent.Builder() {
                    private FriendMsgFragment seedInstance;

                    @Override
                    public void seedInstance(FriendMsgFragment instance) {
                        // Build reads this field, so seedInstance has to be called before build
                        // for the module to receive the fragment.
                        seedInstance = instance;
                    }

                    @Override
                    public AndroidInjector<FriendMsgFragment> build() {
                        // The module's factory is asked right away for an injector tied to the
                        // seeded fragment; that injector is kept and run on each inject below.
                        final AndroidInjector<FriendMsgFragment> fragment =
                                FriendMsgModuleFactory.create(new FriendMsgModule(), InstanceFactory.create(seedInstance)).get();
                        // The RetrofitClient provider returns the UrlConfig instance itself, so
                        // one object serves as both. The preference provider builds a store of the
                        // cache package's PreferenceStore type on the "app_preferences" name on
                        // each get, which is a different type from the storage PreferenceStore the
                        // superclass holds.
                        final Provider<NewUserMessagePresenter> modelProvider = NewUserMessagePresenterFactory.create(
                                NewUserMessagePresenterMembersInjector.create(contextProvider, new Provider<RetrofitClient>() {
                                    @Override
                                    public RetrofitClient get() {
                                        return urlConfigProvider.get();
                                    }
                                }, new Provider<com.priletor.core.cache.preference.PreferenceStore>() {
                                    @Override
                                    public com.priletor.core.cache.preference.PreferenceStore get() {
                                        return new com.priletor.core.cache.preference.PreferenceStore(contextProvider.get(), "app_preferences");
                                    }
                                }));
                        return new AndroidInjector<FriendMsgFragment>() {
                            @Override
                            public void inject(FriendMsgFragment instance) {
                                // The new-user presenter is set before the module's injector runs,
                                // so the fragment already holds it when that injection happens;
                                // each inject takes one value from modelProvider.
                                instance.setNewUserMessagePresenter(modelProvider.get());
                                fragment.inject(instance);
                            }
                        };
                    }
                };
            }
        });
        // The customer-service page gets no extra model; its injector is exactly the one its
        // module gives for the seeded fragment.
        fragments.put(IMMsgCSFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new IMMsgCSFragmentSubcomponent.Builder() {
                    private IMMsgCSFragment seedInstance;

                    @Override
                    public void seedInstance(IMMsgCSFragment instance) {
                        seedInstance = instance;
                    }

                    @Override
                    public AndroidInjector<IMMsgCSFragment> build() {
                        // The seeded fragment must be set first, because this is the only place it
                        // is read.
                        return IMMsgCSModuleFactory.create(new IMMsgCSModule(), InstanceFactory.create(seedInstance)).get();
                    }
                };
            }
        });
    }
}
