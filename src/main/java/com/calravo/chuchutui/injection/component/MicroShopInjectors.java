/*
 * Registers injector factories for the shop's three product-detail activities and its goods and
 * material fragments, each as a lazy provider that returns a new private builder on every get. The
 * caller must call seedInstance before build, since each build wraps the stored screen in
 * InstanceFactory so that its module can supply the presenter's view. Build puts together a
 * presenter provider from that view, a model and the superclass's shared context, preference and
 * URL-config providers. It then returns an injector that gives the screen and that provider to
 * injectActivity or injectFragment. The upload and material presenters are assembled by hand
 * through the generated members injectors; the other three go through generated factories.
 */
package com.calravo.chuchutui.injection.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter_MembersInjector;
import com.priletor.basebusiness.mvp.BaseModelMembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.mvp.presenter.BasePresenter_MembersInjector;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.productdetail.activity.di.module.ProductDetailModule;
import com.priletor.microshop.productdetail.activity.di.module.ProductDetailModule_ProvideFactory;
import com.priletor.microshop.productdetail.activity.di.module.QrPromoteModule;
import com.priletor.microshop.productdetail.activity.di.module.QrPromoteModule_ProvideFactory;
import com.priletor.microshop.productdetail.activity.di.module.UploadPictureModule;
import com.priletor.microshop.productdetail.activity.di.module.UploadPictureModule_ProvideFactory;
import com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter_Factory;
import com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter_MembersInjector;
import com.priletor.microshop.productdetail.activity.presenter.QrPresenter;
import com.priletor.microshop.productdetail.activity.presenter.QrPresenter_Factory;
import com.priletor.microshop.productdetail.activity.presenter.QrPresenter_MembersInjector;
import com.priletor.microshop.productdetail.activity.presenter.UploadPresenter;
import com.priletor.microshop.productdetail.activity.qrfeedback.FeedbackPresenter_Factory;
import com.priletor.microshop.productdetail.activity.qrfeedback.FeedbackPresenter_MembersInjector;
import com.priletor.microshop.productdetail.activity.qrfeedback.QrCodePresenter_Factory;
import com.priletor.microshop.productdetail.activity.qrfeedback.QrCodePresenter_MembersInjector;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.productdetail.activity.view.UploadPictureActivity;
import com.priletor.microshop.productdetail.fragment.injection.GoodsDetailFragmentModule;
import com.priletor.microshop.productdetail.fragment.injection.GoodsDetailViewFactory;
import com.priletor.microshop.productdetail.fragment.injection.MaterialFragmentModule;
import com.priletor.microshop.productdetail.fragment.injection.MaterialPresenterFactory;
import com.priletor.microshop.productdetail.fragment.model.ProductDetailModel;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * The shop's screens in the application's injector: the product page (its loader is the
 * qrfeedback ProductDetailPresenter), the QR promotion (QrCodePresenter), the material upload
 * (FeedbackPresenter), and the product page's goods and material tabs.
 */
final class MicroShopInjectors extends AreaInjectors {
    /**
     * Only forwards the shared providers; every builder below reads them through the superclass.
     */
    MicroShopInjectors(Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider,
                       Provider<UrlConfig> urlConfigProvider,
                       Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
                       Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider) {
        super(contextProvider, preferenceStoreProvider, urlConfigProvider, supportFragmentInjectorProvider, fragmentInjectorProvider);
    }

    /**
     * Each get creates a new builder, so a seeded instance is never shared between two screens or
     * two injections of the same screen.
     */
    void putActivities(Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activities) {
        activities.put(ProductDetailActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new ProductDetailActivityInjector();
            }
        });
        activities.put(QrPromoteActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new QrPromoteActivityInjector();
            }
        });
        activities.put(UploadPictureActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new UploadPictureActivityInjector();
            }
        });
    }

    /**
     * Fragment entries follow the same pattern as the activities: one new builder per get, and a
     * later put for the same class replaces the earlier one.
     */
    void putFragments(Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragments) {
        fragments.put(GoodsDetailFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new GoodsDetailFragmentInjector();
            }
        });
        fragments.put(MaterialFragmentNew.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
            @Override
            public AndroidInjector.Factory<? extends Fragment> get() {
                return new MaterialFragmentInjector();
            }
        });
    }

    /**
     * Holds the activity given by seedInstance until build uses it as the presenter's view source.
     */
    private final class ProductDetailActivityInjector extends AndroidInjector.Builder<ProductDetailActivity> {
        private ProductDetailActivity seedInstance;

        @Override
        public void seedInstance(ProductDetailActivity instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<ProductDetailActivity> build() {
            // Two ProductDetailPresenter classes take part, hence the fully qualified names: the
            // activity.presenter one is the screen's presenter, and the qrfeedback one, built from
            // context, URL config and preferences, is handed to it as its model. The order of the
            // arguments to the members injector is view, model, context, preferences.
            final Provider<com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter> presenterProvider =
                    ProductDetailPresenter_Factory.create(ProductDetailPresenter_MembersInjector.create(
                            ProductDetailModule_ProvideFactory.create(new ProductDetailModule(), InstanceFactory.create(seedInstance)),
                            com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter_Factory.create(
                                    com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter_MembersInjector.create(
                                            contextProvider, urlConfigProvider, preferenceStoreProvider)),
                            contextProvider, preferenceStoreProvider));
            return new AndroidInjector<ProductDetailActivity>() {
                @Override
                public void inject(ProductDetailActivity instance) {
                    injectActivity(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * Same seed-then-build contract as the product page, for the QR promotion screen.
     */
    private final class QrPromoteActivityInjector extends AndroidInjector.Builder<QrPromoteActivity> {
        private QrPromoteActivity seedInstance;

        @Override
        public void seedInstance(QrPromoteActivity instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<QrPromoteActivity> build() {
            // Adapts the URL-config provider to a RetrofitClient provider by returning the
            // UrlConfig instance itself, so the presenter's client and the shared URL config are
            // one object.
            final Provider<RetrofitClient> clientProvider = new Provider<RetrofitClient>() {
                @Override
                public RetrofitClient get() {
                    return urlConfigProvider.get();
                }
            };
            // The view comes from QrPromoteModule for the seeded activity and the model is a
            // QrCodePresenter built from context and URL config only. Context, preferences and the
            // client adapter above follow in that order.
            final Provider<QrPresenter> presenterProvider = QrPresenter_Factory.create(QrPresenter_MembersInjector.create(
                    QrPromoteModule_ProvideFactory.create(new QrPromoteModule(), InstanceFactory.create(seedInstance)),
                    QrCodePresenter_Factory.create(QrCodePresenter_MembersInjector.create(contextProvider, urlConfigProvider)),
                    contextProvider, preferenceStoreProvider, clientProvider));
            return new AndroidInjector<QrPromoteActivity>() {
                @Override
                public void inject(QrPromoteActivity instance) {
                    injectActivity(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * Same contract again; the seeded activity is read only when the presenter provider below is
     * asked for a value.
     */
    private final class UploadPictureActivityInjector extends AndroidInjector.Builder<UploadPictureActivity> {
        private UploadPictureActivity seedInstance;

        @Override
        public void seedInstance(UploadPictureActivity instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<UploadPictureActivity> build() {
            // Unlike the factory-built presenters, every get here creates a new UploadPresenter
            // along with new module and factory objects, so no presenter state carries over
            // between injections.
            final Provider<UploadPresenter> presenterProvider = new Provider<UploadPresenter>() {
                @Override
                public UploadPresenter get() {
                    UploadPresenter presenter = new UploadPresenter();
                    // The members are set in the order view, model, context, preference store. The
                    // view provider wraps seedInstance as it stands when get runs, not when build
                    // ran.
                    BasePresenter_MembersInjector.injectView(presenter,
                            UploadPictureModule_ProvideFactory.create(new UploadPictureModule(), InstanceFactory.create(seedInstance)));
                    // The upload screen's model is a FeedbackPresenter, built from context, URL
                    // config and preferences.
                    BasePresenter_MembersInjector.injectModel(presenter, FeedbackPresenter_Factory.create(
                            FeedbackPresenter_MembersInjector.create(contextProvider, urlConfigProvider, preferenceStoreProvider)));
                    BasePresenter_MembersInjector.injectContext(presenter, contextProvider);
                    // Preferences go through BaseBusinessPresenter's members injector, so
                    // UploadPresenter has to be a BaseBusinessPresenter type for this call to
                    // compile.
                    BaseBusinessPresenter_MembersInjector.injectPreferenceStore(presenter, preferenceStoreProvider);
                    return presenter;
                }
            };
            return new AndroidInjector<UploadPictureActivity>() {
                @Override
                public void inject(UploadPictureActivity instance) {
                    injectActivity(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * Builder for the goods tab of the product page; the seeded fragment becomes the presenter's
     * view through GoodsDetailFragmentModule.
     */
    private final class GoodsDetailFragmentInjector extends AndroidInjector.Builder<GoodsDetailFragment> {
        private GoodsDetailFragment seedInstance;

        @Override
        public void seedInstance(GoodsDetailFragment instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<GoodsDetailFragment> build() {
            // Each get creates a ProductDetailModel and gives it only context and URL config; the
            // model takes no preferences.
            Provider<ProductDetailModel> modelProvider = new Provider<ProductDetailModel>() {
                @Override
                public ProductDetailModel get() {
                    ProductDetailModel model = new ProductDetailModel();
                    CoreModelMembersInjector.injectContext(model, contextProvider);
                    BaseModelMembersInjector.injectUrlConfig(model, urlConfigProvider);
                    return model;
                }
            };
            // This is the fragment.presenter ProductDetailPresenter, not the activity one. Its
            // injector takes view, model, context, preferences and URL config in that order.
            final Provider<com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter> presenterProvider =
                    ProductDetailPresenterFactory.create(ProductDetailMembersInjector.create(
                            GoodsDetailViewFactory.create(new GoodsDetailFragmentModule(), InstanceFactory.create(seedInstance)),
                            modelProvider, contextProvider, preferenceStoreProvider, urlConfigProvider));
            return new AndroidInjector<GoodsDetailFragment>() {
                @Override
                public void inject(GoodsDetailFragment instance) {
                    injectFragment(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * Builder for the material tab; as elsewhere, seedInstance has to come before build.
     */
    private final class MaterialFragmentInjector extends AndroidInjector.Builder<MaterialFragmentNew> {
        private MaterialFragmentNew seedInstance;

        @Override
        public void seedInstance(MaterialFragmentNew instance) {
            seedInstance = instance;
        }

        @Override
        public AndroidInjector<MaterialFragmentNew> build() {
            // Every get creates a new MaterialPresenter2 and sets only its view, context and
            // preference store. Unlike the upload presenter, no model is set.
            final Provider<MaterialPresenter2> presenterProvider = new Provider<MaterialPresenter2>() {
                @Override
                public MaterialPresenter2 get() {
                    MaterialPresenter2 presenter = new MaterialPresenter2();
                    BasePresenter_MembersInjector.injectView(presenter,
                            MaterialPresenterFactory.create(new MaterialFragmentModule(), InstanceFactory.create(seedInstance)));
                    BasePresenter_MembersInjector.injectContext(presenter, contextProvider);
                    BaseBusinessPresenter_MembersInjector.injectPreferenceStore(presenter, preferenceStoreProvider);
                    return presenter;
                }
            };
            return new AndroidInjector<MaterialFragmentNew>() {
                @Override
                public void inject(MaterialFragmentNew instance) {
                    // Hands the fragment and the hand-built provider to injectFragment from the
                    // superclass.
                    injectFragment(instance, presenterProvider);
                }
            };
        }
    }
}
