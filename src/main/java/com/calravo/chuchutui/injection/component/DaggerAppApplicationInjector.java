/*
 * The application's injector. The constructor builds shared providers for context, preferences,
 * the retrofit manager and URL config, then fills one map for activities, one for support
 * fragments and one for services. Each map entry gives a fresh builder on every get(), and two
 * area helpers add their own entries before each map is wrapped in a DispatchingAndroidInjector.
 * inject(AppApplication) hands the four dispatchers to the application. Each inner builder stores
 * the seedInstance it is given, and build() wires a presenter provider from the outer providers,
 * then returns an injector that fills the screen's members. The builders are inner classes, so
 * they read those providers directly.
 */
package com.calravo.chuchutui.injection.component;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.AppApplication_MembersInjector;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.activity.ConfirmRecPersonActivity;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.activity.UpdateRecPersonActivity;
import com.calravo.chuchutui.account.domain.LoginResponse;
import com.calravo.chuchutui.account.injection.component.ConfirmRecPersonInjector;
import com.calravo.chuchutui.account.injection.component.LoginInjector;
import com.calravo.chuchutui.account.injection.component.UpdateRecPersonInjector;
import com.calravo.chuchutui.account.injection.module.ConfirmRecPersonModule;
import com.calravo.chuchutui.account.injection.module.ConfirmRecPersonProvideFactory;
import com.calravo.chuchutui.account.injection.module.LoginModule;
import com.calravo.chuchutui.account.injection.module.LoginProvideFactory;
import com.calravo.chuchutui.account.injection.module.UpdateRecPersonModule;
import com.calravo.chuchutui.account.injection.module.UpdateRecPersonProvideFactory;
import com.calravo.chuchutui.account.mvp.ConfirmRecPersonPresenter;
import com.calravo.chuchutui.account.mvp.LoginPresenter;
import com.calravo.chuchutui.account.mvp.RecPersonView;
import com.calravo.chuchutui.account.mvp.UpdateRecPersonPresenter;
import com.calravo.chuchutui.ad.AdActivity;
import com.calravo.chuchutui.ad.di.component.AdActivityComponent;
import com.calravo.chuchutui.ad.di.module.AdActivityModule;
import com.calravo.chuchutui.ad.di.module.AdActivityModuleFactory;
import com.calravo.chuchutui.ad.model.AdModelFactory;
import com.calravo.chuchutui.ad.model.AdModelMembersInjector;
import com.calravo.chuchutui.ad.splash.SplashPresenter;
import com.calravo.chuchutui.ad.splash.SplashPresenterFactory;
import com.calravo.chuchutui.ad.splash.SplashPresenterMembersInjector;
import com.calravo.chuchutui.im.messagecenter.fragment.component.MessageCenterModule;
import com.calravo.chuchutui.im.messagecenter.fragment.component.MessageCenterViewFactory;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterModelFactory;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterModel_MembersInjector;
import com.calravo.chuchutui.im.messagecenter.fragment.module.MessageCenterSubcomponent;
import com.calravo.chuchutui.im.messagecenter.fragment.presenter.MessageCenterPresenter;
import com.calravo.chuchutui.im.messagecenter.fragment.presenter.MessageCenterPresenterFactory;
import com.calravo.chuchutui.im.messagecenter.fragment.presenter.MessageCenterPresenter_MembersInjector;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment_MembersInjector;
import com.calravo.chuchutui.injection.app.module.AppModule;
import com.calravo.chuchutui.injection.app.module.ProvideContextFactory;
import com.calravo.chuchutui.injection.app.module.ProvideCoreServiceFactory;
import com.calravo.chuchutui.injection.app.module.UploadImageActivityModule;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.injection.component.MainActivitySubcomponent;
import com.calravo.chuchutui.main.injection.provides.MainActivityModule;
import com.calravo.chuchutui.main.injection.provides.MainActivityProvidesFactory;
import com.calravo.chuchutui.main.presenter.BottomTabManager;
import com.calravo.chuchutui.main.presenter.BottomTabManager_MembersInjector;
import com.calravo.chuchutui.main.presenter.CartNumPresenter_Factory;
import com.calravo.chuchutui.main.presenter.CartNumPresenter_MembersInjector;
import com.calravo.chuchutui.main.presenter.UserLevelPresenter_Factory;
import com.calravo.chuchutui.main.presenter.UserLevelPresenter_MembersInjector;
import com.calravo.chuchutui.main.tabs.MainPresenter;
import com.calravo.chuchutui.main.tabs.MainPresenter_Factory;
import com.calravo.chuchutui.main.tabs.MainPresenter_MembersInjector;
import com.calravo.chuchutui.materialh5.MaterialH5Activity;
import com.calravo.chuchutui.materialh5.MaterialH5Activity_MembersInjector;
import com.calravo.chuchutui.materialh5.MaterialH5Contract;
import com.calravo.chuchutui.materialh5.MaterialH5Model_Factory;
import com.calravo.chuchutui.materialh5.MaterialH5Model_MembersInjector;
import com.calravo.chuchutui.materialh5.MaterialH5Presenter;
import com.calravo.chuchutui.materialh5.MaterialH5Presenter_Factory;
import com.calravo.chuchutui.materialh5.MaterialH5Presenter_MembersInjector;
import com.calravo.chuchutui.splash.PermissionCallback;
import com.calravo.chuchutui.splash.SplashActivity;
import com.calravo.chuchutui.splash.SplashActivityMembersInjector;
import com.calravo.chuchutui.splash.SplashModelFactory;
import com.calravo.chuchutui.splash.SplashModelMembersInjector;
import com.calravo.chuchutui.social.SocialFragment;
import com.calravo.chuchutui.social.SocialFragment_MembersInjector;
import com.calravo.chuchutui.social.binding.SocialFragmentSubcomponent;
import com.calravo.chuchutui.social.injection.SocialModule;
import com.calravo.chuchutui.social.injection.SocialModuleProvideFactory;
import com.calravo.chuchutui.social.model.SocialModelFactory;
import com.calravo.chuchutui.social.model.SocialModelMembersInjector;
import com.calravo.chuchutui.social.presenter.SocialPresenter;
import com.calravo.chuchutui.social.presenter.SocialPresenterFactory;
import com.calravo.chuchutui.social.presenter.SocialPresenterMembersInjector;
import com.calravo.chuchutui.upload.UploadContract;
import com.calravo.chuchutui.upload.UploadImageActivity;
import com.calravo.chuchutui.upload.UploadImageActivityMembersInjector;
import com.calravo.chuchutui.upload.UploadModel_Factory;
import com.calravo.chuchutui.upload.UploadModel_MembersInjector;
import com.calravo.chuchutui.upload.UploadPresenter;
import com.calravo.chuchutui.upload.UploadPresenter_Factory;
import com.calravo.chuchutui.upload.UploadPresenter_MembersInjector;
import com.calravo.chuchutui.wxapi.model.WxModel;
import com.calravo.chuchutui.wxapi.model.WxModel_Factory;
import com.calravo.chuchutui.wxapi.model.WxModel_MembersInjector;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.priletor.basebusiness.mvp.BaseActivityMembersInjector;
import com.priletor.basebusiness.mvp.PreferenceInjector;
import com.priletor.core.mvp.presenter.MvpPresenterInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.mvp.v.activity.DaggerActivityMembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivityMembersInjector;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.imgroupchat.train.model.TrainManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.InstanceFactory;
import com.calravo.chuchutui.groupbuying.di.GroupBuyingModule;
import com.calravo.chuchutui.groupbuying.di.GroupBuyingModule_ProvideViewFactory;
import com.calravo.chuchutui.groupbuying.model.GroupBuyingModelFactory;
import com.calravo.chuchutui.groupbuying.model.GroupBuyingModelMembersInjector;
import com.calravo.chuchutui.groupbuying.presenter.GroupBuyingPresenter;
import com.calravo.chuchutui.groupbuying.presenter.GroupBuyingPresenterFactory;
import com.calravo.chuchutui.groupbuying.presenter.GroupBuyingPresenterMembersInjector;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment_MembersInjector;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListPresenter;
import com.calravo.chuchutui.groupbuying.productlist.ProductListFragmentMembersInjector;
import com.calravo.chuchutui.groupbuying.productlist.ProductListModule;
import com.calravo.chuchutui.groupbuying.productlist.ProductListModuleProvideViewFactory;
import com.calravo.chuchutui.groupbuying.productlist.ProductListPresenterFactory;
import com.calravo.chuchutui.groupbuying.productlist.ProductListPresenterMembersInjector;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.injection.app.module.GroupBuyingFragmentModule;
import com.calravo.chuchutui.injection.app.module.GroupProductListFragmentModule;
import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.mvp.v.fragment.InjectionFragment_MembersInjector;
import com.priletor.core.mvp.v.fragment.MvpFragment_MembersInjector;
import com.priletor.core.network.retrofit.UrlConfig;
import com.calravo.chuchutui.business.async.AsyncServerInfoService;
import com.calravo.chuchutui.business.async.AsyncServerInfoServiceInjector;
import com.calravo.chuchutui.business.async.di.AsyncServerInfoServiceSubcomponent;

/**
 * The application's injector, written out as Dagger would generate it: one builder per screen,
 * each filling its screen through the existing factories and members injectors.
 */
public final class DaggerAppApplicationInjector implements AppApplicationInjector {
    /**
     * All eight providers are final and assigned only in the constructor; the builders below read
     * them.
     */
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<RetrofitManager> retrofitManagerProvider;
    private final Provider<UrlConfig> urlConfigProvider;
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

    /**
     * Private; instances come only from Builder.build().
     */
    private DaggerAppApplicationInjector(AppApplication application) {
        AppModule appModule = new AppModule();
        // Context comes from the application instance through AppModule, and the preference store
        // is built on that context provider.
        contextProvider = ProvideContextFactory.create(appModule, InstanceFactory.create(application));
        preferenceStoreProvider = ProvideCoreServiceFactory.create(appModule, contextProvider);
        // Resolved from AppComponent on every get(), not here; AppComponent only needs to be ready
        // by the time a presenter or model asks for the manager, not when this injector is built.
        retrofitManagerProvider = new Provider<RetrofitManager>() {
            @Override
            public RetrofitManager get() {
                return AppComponent.getInstance().getRetrofitManager();
            }
        };
        // URL config is served by the same retrofit manager, so that manager type must also be a
        // UrlConfig; this provider and retrofitManagerProvider reach the same AppComponent getter.
        urlConfigProvider = new Provider<UrlConfig>() {
            @Override
            public UrlConfig get() {
                return AppComponent.getInstance().getRetrofitManager();
            }
        };
        // Activity class to injector builder; each provider returns a new builder per get(), so no
        // seedInstance is shared between two injections.
        Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activities = new HashMap<>();
        activities.put(SplashActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new SplashActivityInjectorBuilder();
            }
        });
        activities.put(LoginActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new LoginInjectorBuilderImpl();
            }
        });
        activities.put(ConfirmRecPersonActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new ConfirmRecPersonInjectorBuilderImpl();
            }
        });
        activities.put(UpdateRecPersonActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new UpdateRecPersonInjectorBuilderImpl();
            }
        });
        activities.put(UploadImageActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new UploadImageActivityInjectorBuilderImpl();
            }
        });
        activities.put(MainActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new MainActivitySubcomponentBuilder();
            }
        });
        activities.put(AdActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new AdActivityComponentBuilderImpl();
            }
        });
        activities.put(MaterialH5Activity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new MaterialH5ActivityInjectorBuilder();
            }
        });
        // The areas' fragment injectors, made below, once they are asked for.
        Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectors = new Provider<DispatchingAndroidInjector<Fragment>>() {
            @Override
            public DispatchingAndroidInjector<Fragment> get() {
                // The field is assigned further down, at the end of the fragment map. Reading it
                // only inside get() lets the area helpers be given a provider now, while the
                // fragment map still needs their entries first; a get() before the constructor
                // ends would return null.
                return supportFragmentInjectorProvider.get();
            }
        };
        Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectors = new Provider<DispatchingAndroidInjector<android.app.Fragment>>() {
            @Override
            public DispatchingAndroidInjector<android.app.Fragment> get() {
                return fragmentInjectorProvider.get();
            }
        };
        // The shop area gets the same shared providers and adds its activity entries to this map;
        // this must happen before the map is wrapped below. An entry for a class already present
        // replaces the earlier one, since HashMap.put overwrites.
        MicroShopInjectors microShop = new MicroShopInjectors(contextProvider, preferenceStoreProvider, urlConfigProvider,
                supportFragmentInjectors, fragmentInjectors);
        microShop.putActivities(activities);
        // The group-chat area adds its entries after the shop area, so on a shared activity class
        // the group-chat entry is the one kept.
        GroupChatInjectors groupChat = new GroupChatInjectors(contextProvider, preferenceStoreProvider, urlConfigProvider,
                supportFragmentInjectors, fragmentInjectors);
        groupChat.putActivities(activities);
        // InstanceFactory wraps the one dispatcher, so every get() returns the same instance.
        activityInjectorProvider = InstanceFactory.create(DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activities));
        // Support-library fragments only; framework fragments use the empty dispatcher below.
        Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragments = new HashMap<>();
        fragments.put(MessageCenterFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new MessageCenterSubcomponentBuilder();
            }
        });
        fragments.put(SocialFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new SocialFragmentSubcomponentBuilderImpl();
            }
        });
        fragments.put(GroupBuyingFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new GroupBuyingFragmentInjectorBuilderImpl();
            }
        });
        fragments.put(GroupProductListFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new GroupProductListFragmentInjectorBuilderImpl();
            }
        });
        // The areas add their fragment entries in the same order as their activities, and before
        // the map is wrapped, so the dispatcher sees all of them.
        microShop.putFragments(fragments);
        groupChat.putFragments(fragments);
        // Assigning this field is what makes supportFragmentInjectors and fragmentInjectors above
        // return a real dispatcher.
        supportFragmentInjectorProvider = InstanceFactory.create(DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragments));
        // Built over an empty map, so this dispatcher has no injector for any framework fragment
        // class.
        fragmentInjectorProvider = InstanceFactory.create(DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap()));
        // One service entry; the injector for AsyncServerInfoService needs only the URL config.
        Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>> services = new HashMap<>();
        services.put(AsyncServerInfoService.class, new Provider<AndroidInjector.Factory<? extends Service>>() {
            @Override
            public AndroidInjector.Factory<? extends Service> get() {
                return new AsyncServerInfoServiceSubcomponentBuilder();
            }
        });
        serviceInjectorProvider = InstanceFactory.create(DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(services));
    }

    /**
     * The builder must be given the application through seedInstance before build(), or build()
     * throws.
     */
    public static AppApplicationInjector.AppApplicationInjectorBuilder builder() {
        return new Builder();
    }

    @Override
    public void inject(AppApplication instance) {
        // The application receives the four dispatchers as providers, one per kind of Android
        // class.
        AppApplication_MembersInjector.injectActivityInjector(instance, activityInjectorProvider);
        AppApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
        AppApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider);
        AppApplication_MembersInjector.injectServiceInjector(instance, serviceInjectorProvider);
    }

    private static final class Builder extends AppApplicationInjector.AppApplicationInjectorBuilder {
        private AppApplication seedInstance;

        @Override
        public void seedInstance(AppApplication instance) {
            seedInstance = instance;
        }

        @Override
        public AppApplicationInjector build() {
            // A missing application is caught here, naming AppApplication's canonical class name
            // in the message.
            if (seedInstance == null) {
                throw new IllegalStateException(AppApplication.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppApplicationInjector(seedInstance);
        }
    }

    /**
     * The seed is ignored: the service injector needs nothing from the instance except the
     * instance passed to inject.
     */
    private final class AsyncServerInfoServiceSubcomponentBuilder extends AsyncServerInfoServiceSubcomponent.Builder {
        @Override
        public void seedInstance(AsyncServerInfoService instance) {
        }

        @Override
        public AsyncServerInfoServiceSubcomponent build() {
            // One members injector per build(), reused for each inject call on this subcomponent.
            final MembersInjector<AsyncServerInfoService> injector = AsyncServerInfoServiceInjector.create(urlConfigProvider);
            return new AsyncServerInfoServiceSubcomponent() {
                @Override
                public void inject(AsyncServerInfoService instance) {
                    injector.injectMembers(instance);
                }
            };
        }
    }

    private final class SplashActivityInjectorBuilder extends AndroidInjector.Builder<SplashActivity> {
        private SplashActivity seedInstance;

        @Override
        public void seedInstance(SplashActivity instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<SplashActivity> build() {
            // The seed activity is wrapped as a fixed provider, so the presenter's view is this
            // very activity.
            final Provider<SplashActivity> activityProvider = InstanceFactory.create(seedInstance);
            // Each get() makes a new PermissionCallback and sets its view, a SplashModel provider,
            // context and preferences before returning it.
            final Provider<PermissionCallback> presenterProvider = new Provider<PermissionCallback>() {
                @Override
                public PermissionCallback get() {
                    PermissionCallback presenter = new PermissionCallback();
                    MvpPresenterInjector.injectView(presenter, activityProvider);
                    // The model's members come from the context, the lazily resolved retrofit
                    // manager and the preference store.
                    MvpPresenterInjector.injectModel(presenter, SplashModelFactory.create(
                            SplashModelMembersInjector.create(contextProvider, retrofitManagerProvider, preferenceStoreProvider)));
                    MvpPresenterInjector.injectContext(presenter, contextProvider);
                    PreferenceInjector.injectPreferenceStore(presenter, preferenceStoreProvider);
                    return presenter;
                }
            };
            return new AndroidInjector<SplashActivity>() {
                @Override
                public void inject(SplashActivity instance) {
                    // The members injector is created on every inject call, with both fragment
                    // dispatchers, the presenter provider and preferences.
                    SplashActivityMembersInjector.create(supportFragmentInjectorProvider, fragmentInjectorProvider,
                            presenterProvider, preferenceStoreProvider).injectMembers(instance);
                }
            };
        }
    }

    private final class LoginInjectorBuilderImpl extends LoginInjector.LoginInjectorBuilder {
        private LoginActivity seedInstance;

        @Override
        public void seedInstance(LoginActivity instance) {
            seedInstance = instance;
        }

        @Override
        public LoginInjector build() {
            final Provider<LoginActivity> activityProvider = InstanceFactory.create(seedInstance);
            // Each get() makes a new LoginPresenter whose view is the activity as supplied by
            // LoginModule; it gets its view, context and preferences.
            final Provider<LoginPresenter> presenterProvider = new Provider<LoginPresenter>() {
                @Override
                public LoginPresenter get() {
                    LoginPresenter presenter = new LoginPresenter();
                    MvpPresenterInjector.injectView(presenter, LoginProvideFactory.create(new LoginModule(), activityProvider));
                    MvpPresenterInjector.injectContext(presenter, contextProvider);
                    PreferenceInjector.injectPreferenceStore(presenter, preferenceStoreProvider);
                    return presenter;
                }
            };
            return new LoginInjector() {
                @Override
                public void inject(LoginActivity instance) {
                    // The same four steps as AreaInjectors.injectActivity, written out for the
                    // login screen.
                    DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
                    DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
                    MvpActivityMembersInjector.injectPresenter(instance, presenterProvider);
                    BaseActivityMembersInjector.injectPreferences(instance, preferenceStoreProvider);
                }
            };
        }
    }

    /**
     * Fills a recommender screen: its presenter gets the screen as its view and a WxModel.
     */
    private <P extends BasePresenter<RecPersonView, WxModel, LoginResponse>> void injectRecPerson(
            BaseMVPActivity<P> instance, P presenter, Provider<RecPersonView> viewProvider) {
        // The caller passes an already built presenter; its view, WxModel, context and preferences
        // are set first, and only then is it handed to the activity.
        MvpPresenterInjector.injectView(presenter, viewProvider);
        // The WxModel provider is made anew on each call, and its members need only the context.
        MvpPresenterInjector.injectModel(presenter, WxModel_Factory.create(WxModel_MembersInjector.create(contextProvider)));
        MvpPresenterInjector.injectContext(presenter, contextProvider);
        PreferenceInjector.injectPreferenceStore(presenter, preferenceStoreProvider);
        DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
        DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
        // InstanceFactory over the finished presenter, so the activity gets exactly this instance
        // and not a new one.
        MvpActivityMembersInjector.injectPresenter(instance, InstanceFactory.create(presenter));
    }

    private final class ConfirmRecPersonInjectorBuilderImpl extends ConfirmRecPersonInjector.ConfirmRecPersonInjectorBuilder {
        private ConfirmRecPersonActivity seedInstance;

        @Override
        public void seedInstance(ConfirmRecPersonActivity instance) {
            seedInstance = instance;
        }

        @Override
        public ConfirmRecPersonInjector build() {
            // The view provider is made once per build(), from the module and the seed activity.
            final Provider<RecPersonView> viewProvider = ConfirmRecPersonProvideFactory.create(new ConfirmRecPersonModule(), InstanceFactory.create(seedInstance));
            return new ConfirmRecPersonInjector() {
                @Override
                public void inject(ConfirmRecPersonActivity instance) {
                    // Each inject call makes a new ConfirmRecPersonPresenter and fills it,
                    // together with the activity, through injectRecPerson.
                    injectRecPerson(instance, new ConfirmRecPersonPresenter(), viewProvider);
                }
            };
        }
    }

    private final class UpdateRecPersonInjectorBuilderImpl extends UpdateRecPersonInjector.UpdateRecPersonInjectorBuilder {
        private UpdateRecPersonActivity seedInstance;

        @Override
        public void seedInstance(UpdateRecPersonActivity instance) {
            seedInstance = instance;
        }

        @Override
        public UpdateRecPersonInjector build() {
            // As for the confirm screen: the view comes from UpdateRecPersonModule and the seed
            // activity.
            final Provider<RecPersonView> viewProvider = UpdateRecPersonProvideFactory.create(new UpdateRecPersonModule(), InstanceFactory.create(seedInstance));
            return new UpdateRecPersonInjector() {
                @Override
                public void inject(UpdateRecPersonActivity instance) {
                    // Each inject call makes a new UpdateRecPersonPresenter and fills it, together
                    // with the activity, through injectRecPerson.
                    injectRecPerson(instance, new UpdateRecPersonPresenter(), viewProvider);
                }
            };
        }
    }

    private final class MessageCenterSubcomponentBuilder extends MessageCenterSubcomponent.Builder {
        private MessageCenterFragment seedInstance;

        @Override
        public void seedInstance(MessageCenterFragment instance) {
            seedInstance = instance;
        }

        @Override
        public MessageCenterSubcomponent build() {
            // The presenter's view is the fragment itself (MessageCenterModule.provideView). Its
            // model gets context, the retrofit manager and preferences, and the presenter also
            // gets context and preferences; this chain is built once per build().
            final Provider<MessageCenterPresenter> presenterProvider = MessageCenterPresenterFactory.create(MessageCenterPresenter_MembersInjector.create(
                    MessageCenterViewFactory.create(new MessageCenterModule(), InstanceFactory.create(seedInstance)),
                    MessageCenterModelFactory.create(MessageCenterModel_MembersInjector.create(contextProvider, retrofitManagerProvider, preferenceStoreProvider)),
                    contextProvider, preferenceStoreProvider));
            return new MessageCenterSubcomponent() {
                @Override
                public void inject(MessageCenterFragment instance) {
                    // Only the presenter is set; MessageCenterFragment has no other injected
                    // members here.
                    MessageCenterFragment_MembersInjector.injectPresenter(instance, presenterProvider);
                }
            };
        }
    }

    private final class SocialFragmentSubcomponentBuilderImpl extends SocialFragmentSubcomponent.SocialFragmentSubcomponentBuilder {
        private SocialFragment seedInstance;

        @Override
        public void seedInstance(SocialFragment instance) {
            seedInstance = instance;
        }

        @Override
        public SocialFragmentSubcomponent build() {
            // Built like the message centre: the view comes from SocialModule and the seed
            // fragment, and the model gets context, the retrofit manager and preferences.
            final Provider<SocialPresenter> presenterProvider = SocialPresenterFactory.create(SocialPresenterMembersInjector.create(
                    SocialModuleProvideFactory.create(new SocialModule(), InstanceFactory.create(seedInstance)),
                    SocialModelFactory.create(SocialModelMembersInjector.create(contextProvider, retrofitManagerProvider, preferenceStoreProvider)),
                    contextProvider, preferenceStoreProvider));
            return new SocialFragmentSubcomponent() {
                @Override
                public void inject(SocialFragment instance) {
                    // The fragment gets the support-fragment dispatcher for its children, the
                    // presenter provider and preferences through a members injector made per
                    // inject call.
                    SocialFragment_MembersInjector.create(supportFragmentInjectorProvider, presenterProvider, preferenceStoreProvider)
                            .injectMembers(instance);
                }
            };
        }
    }

    private final class UploadImageActivityInjectorBuilderImpl
            extends UploadImageActivityModule.UploadImageActivityInjector.UploadImageActivityInjectorBuilder {
        private UploadImageActivity seedInstance;

        @Override
        public void seedInstance(UploadImageActivity instance) {
            seedInstance = instance;
        }

        @Override
        public UploadImageActivityModule.UploadImageActivityInjector build() {
            // The seed is typed as UploadContract.UploadController, so UploadImageActivity must
            // implement that interface for this line to compile.
            final Provider<UploadContract.UploadController> viewProvider = InstanceFactory.<UploadContract.UploadController>create(seedInstance);
            // The upload model needs a RetrofitClient, and this supplies the retrofit manager for
            // it, which therefore must also be a RetrofitClient.
            final Provider<RetrofitClient> retrofitClientProvider = new Provider<RetrofitClient>() {
                @Override
                public RetrofitClient get() {
                    return retrofitManagerProvider.get();
                }
            };
            // The presenter's view is the activity, and its model gets context, that client and
            // preferences; the presenter also gets context and preferences.
            final Provider<UploadPresenter> presenterProvider = UploadPresenter_Factory.create(UploadPresenter_MembersInjector.create(viewProvider,
                    UploadModel_Factory.create(UploadModel_MembersInjector.create(contextProvider, retrofitClientProvider, preferenceStoreProvider)),
                    contextProvider, preferenceStoreProvider));
            return new UploadImageActivityModule.UploadImageActivityInjector() {
                @Override
                public void inject(UploadImageActivity instance) {
                    UploadImageActivityMembersInjector.create(supportFragmentInjectorProvider, fragmentInjectorProvider,
                            presenterProvider, preferenceStoreProvider).injectMembers(instance);
                }
            };
        }
    }

    /**
     * Fills the group-buying tab: its presenter gets the tab as its view and a GroupBuyingModel.
     */
    private final class GroupBuyingFragmentInjectorBuilderImpl extends GroupBuyingFragmentModule.GroupBuyingFragmentInjector.GroupBuyingFragmentInjectorBuilder {
        private GroupBuyingFragment seedInstance;

        @Override
        public void seedInstance(GroupBuyingFragment instance) {
            seedInstance = instance;
        }

        @Override
        public GroupBuyingFragmentModule.GroupBuyingFragmentInjector build() {
            // The view comes from GroupBuyingModule and the seed fragment; the model takes
            // urlConfigProvider in the place where other models take the retrofit manager
            // provider, though both read the same AppComponent getter.
            final Provider<GroupBuyingPresenter> presenterProvider = GroupBuyingPresenterFactory.create(GroupBuyingPresenterMembersInjector.create(
                    GroupBuyingModule_ProvideViewFactory.create(new GroupBuyingModule(), InstanceFactory.create(seedInstance)),
                    GroupBuyingModelFactory.create(GroupBuyingModelMembersInjector.create(contextProvider, urlConfigProvider, preferenceStoreProvider)),
                    contextProvider, preferenceStoreProvider));
            return new GroupBuyingFragmentModule.GroupBuyingFragmentInjector() {
                @Override
                public void inject(GroupBuyingFragment instance) {
                    // The same three steps, in the same order, as AreaInjectors.injectFragment.
                    InjectionFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjectorProvider);
                    MvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
                    BaseFragment_MembersInjector.injectPreferenceStore(instance, preferenceStoreProvider);
                }
            };
        }
    }

    /**
     * Fills one product page of the tab: its presenter gets the page as its view and a
     * ProductListPresenter as its model.
     */
    private final class GroupProductListFragmentInjectorBuilderImpl extends GroupProductListFragmentModule.GroupProductListFragmentInjector.GroupProductListFragmentInjectorBuilder {
        private GroupProductListFragment seedInstance;

        @Override
        public void seedInstance(GroupProductListFragment instance) {
            seedInstance = instance;
        }

        @Override
        public GroupProductListFragmentModule.GroupProductListFragmentInjector build() {
            // The seed page is wrapped as a fixed provider, for the presenter's view.
            final Provider<GroupProductListFragment> fragmentProvider = InstanceFactory.create(seedInstance);
            // Each get() makes a new GroupProductListPresenter and fills it with a members
            // injector: its view from ProductListModule and the page, and a ProductListPresenter,
            // with context and preferences.
            final Provider<GroupProductListPresenter> presenterProvider = new Provider<GroupProductListPresenter>() {
                @Override
                public GroupProductListPresenter get() {
                    GroupProductListPresenter presenter = new GroupProductListPresenter();
                    ProductListFragmentMembersInjector.create(
                            ProductListModuleProvideViewFactory.create(new ProductListModule(), fragmentProvider),
                            ProductListPresenterFactory.create(ProductListPresenterMembersInjector.create(contextProvider, retrofitManagerProvider, preferenceStoreProvider)),
                            contextProvider, preferenceStoreProvider).injectMembers(presenter);
                    return presenter;
                }
            };
            return new GroupProductListFragmentModule.GroupProductListFragmentInjector() {
                @Override
                public void inject(GroupProductListFragment instance) {
                    // The page gets the support-fragment dispatcher, the presenter provider and
                    // preferences through a members injector made per inject call.
                    GroupProductListFragment_MembersInjector.create(supportFragmentInjectorProvider, presenterProvider,
                            preferenceStoreProvider).injectMembers(instance);
                }
            };
        }
    }

    private final class AdActivityComponentBuilderImpl extends AdActivityComponent.AdActivityComponentBuilder {
        private AdActivity seedInstance;

        @Override
        public void seedInstance(AdActivity instance) {
            seedInstance = instance;
        }

        @Override
        public AdActivityComponent build() {
            // The ad screen's presenter is a SplashPresenter; its view comes from AdActivityModule
            // and the seed, and its model gets context, the retrofit manager and preferences.
            final Provider<SplashPresenter> presenterProvider = SplashPresenterFactory.create(SplashPresenterMembersInjector.create(
                    AdActivityModuleFactory.create(new AdActivityModule(), InstanceFactory.create(seedInstance)),
                    AdModelFactory.create(AdModelMembersInjector.create(contextProvider, retrofitManagerProvider, preferenceStoreProvider)),
                    contextProvider, preferenceStoreProvider));
            return new AdActivityComponent() {
                @Override
                public void inject(AdActivity instance) {
                    // The same four activity steps as the login and main screens.
                    DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
                    DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
                    MvpActivityMembersInjector.injectPresenter(instance, presenterProvider);
                    BaseActivityMembersInjector.injectPreferences(instance, preferenceStoreProvider);
                }
            };
        }
    }

    private final class MaterialH5ActivityInjectorBuilder extends AndroidInjector.Builder<MaterialH5Activity> {
        private MaterialH5Activity seedInstance;

        @Override
        public void seedInstance(MaterialH5Activity instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<MaterialH5Activity> build() {
            Provider<MaterialH5Contract.View2> viewProvider = InstanceFactory.<MaterialH5Contract.View2>create(seedInstance);
            // This client comes from AppComponent's getRetrofitClient, not from the retrofit
            // manager used by the upload screen.
            Provider<RetrofitClient> retrofitClientProvider = new Provider<RetrofitClient>() {
                @Override
                public RetrofitClient get() {
                    return AppComponent.getInstance().getRetrofitClient();
                }
            };
            // View, model and presenter chain, built once per build(): the view is the seed
            // activity typed as MaterialH5Contract.View2.
            Provider<MaterialH5Presenter> presenterProvider = MaterialH5Presenter_Factory.create(MaterialH5Presenter_MembersInjector.create(
                    viewProvider, MaterialH5Model_Factory.create(MaterialH5Model_MembersInjector.create(contextProvider,
                            retrofitClientProvider, preferenceStoreProvider)), contextProvider, preferenceStoreProvider));
            // Unlike the splash builder, this members injector is made once per build() and reused
            // for each inject call.
            final dagger.MembersInjector<MaterialH5Activity> membersInjector = MaterialH5Activity_MembersInjector.create(
                    supportFragmentInjectorProvider, fragmentInjectorProvider, presenterProvider, preferenceStoreProvider);
            return new AndroidInjector<MaterialH5Activity>() {
                @Override
                public void inject(MaterialH5Activity instance) {
                    membersInjector.injectMembers(instance);
                }
            };
        }
    }

    private final class MainActivitySubcomponentBuilder extends MainActivitySubcomponent.Builder {
        private MainActivity seedInstance;

        @Override
        public void seedInstance(MainActivity instance) {
            seedInstance = instance;
        }

        @Override
        public MainActivitySubcomponent build() {
            // The main screen's user-level and cart-count presenters take this client, which comes
            // from AppComponent's getRetrofitClient.
            Provider<RetrofitClient> retrofitClientProvider = new Provider<RetrofitClient>() {
                @Override
                public RetrofitClient get() {
                    return AppComponent.getInstance().getRetrofitClient();
                }
            };
            // Each get() makes a new BottomTabManager and sets its context and preferences before
            // returning it.
            Provider<BottomTabManager> tabManagerProvider = new Provider<BottomTabManager>() {
                @Override
                public BottomTabManager get() {
                    BottomTabManager tabManager = new BottomTabManager();
                    BottomTabManager_MembersInjector.create(contextProvider, preferenceStoreProvider).injectMembers(tabManager);
                    return tabManager;
                }
            };
            // TrainManager is made with no injected members.
            Provider<TrainManager> trainManagerProvider = new Provider<TrainManager>() {
                @Override
                public TrainManager get() {
                    return new TrainManager();
                }
            };
            // The MainPresenter's members: its view (the activity through MainActivityModule), a
            // user-level presenter, context, preferences, a cart-count presenter, the tab manager
            // and the train manager, passed in the order the members injector expects.
            final Provider<MainPresenter> presenterProvider = MainPresenter_Factory.create(MainPresenter_MembersInjector.create(
                    MainActivityProvidesFactory.create(new MainActivityModule(), InstanceFactory.create(seedInstance)),
                    UserLevelPresenter_Factory.create(UserLevelPresenter_MembersInjector.create(contextProvider,
                            retrofitClientProvider, preferenceStoreProvider)),
                    contextProvider, preferenceStoreProvider,
                    CartNumPresenter_Factory.create(CartNumPresenter_MembersInjector.create(retrofitClientProvider, preferenceStoreProvider)),
                    tabManagerProvider, trainManagerProvider));
            return new MainActivitySubcomponent() {
                @Override
                public void inject(MainActivity instance) {
                    // The same four activity steps as the login and ad screens, using the
                    // presenter provider built above.
                    DaggerActivityMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
                    DaggerActivityMembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
                    MvpActivityMembersInjector.injectPresenter(instance, presenterProvider);
                    BaseActivityMembersInjector.injectPreferences(instance, preferenceStoreProvider);
                }
            };
        }
    }
}
