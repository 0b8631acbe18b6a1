/*
 * Sets up the process when the application starts. It records itself as the shared instance, fills
 * ARouter's route table by hand, builds the app's services, configures HTTP and starts the network
 * monitor. It then starts the IM client, injects its four Android injectors and begins watching
 * for screenshots. Later steps read what earlier ones built: startMonitor reads AppComponent, and
 * the injector getters return null until injection has run. The static accessors all return the
 * same instance.
 */
package com.calravo.chuchutui;

import android.app.Activity;
import com.priletor.core.BaseApplication;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$dialog;
import com.alibaba.android.arouter.routes.ARouter$$Group$$home;
import com.alibaba.android.arouter.routes.ARouter$$Group$$upload_image;
import com.alibaba.android.arouter.routes.ARouter$$Group$$service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$material_h5;
import com.alibaba.android.arouter.routes.ARouter$$Group$$native_customer;
import com.alibaba.android.arouter.routes.ARouter$$Group$$user;
import com.alibaba.android.arouter.routes.ARouter$$Group$$web;
import com.alibaba.android.arouter.routes.ARouter$$Group$$product;
import com.calravo.chuchutui.business.http.HttpConfigurator;
import com.calravo.chuchutui.injection.component.DaggerAppApplicationInjector;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.screenshot.ScreenshotMonitor;
import com.priletor.android.monitor.MonitorSdk;
import com.priletor.android.monitor.config.MonitorConfig;
import com.priletor.core.storage.preference.PreferenceStore;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.HasServiceInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * The application: sets up routing, the app's services, the HTTP settings and the network monitor,
 * then injects itself so that each screen gets its presenter.
 */
public class AppApplication extends BaseApplication implements HasActivityInjector, HasSupportFragmentInjector,
        HasFragmentInjector, HasServiceInjector {
    /**
     * Set at the start of onCreate; it is null before then.
     */
    private static AppApplication instance;

    /**
     * Filled by AppApplication_MembersInjector during the inject call in onCreate; null until
     * then.
     */
    DispatchingAndroidInjector<Activity> activityInjector;
    DispatchingAndroidInjector<Fragment> supportFragmentInjector;
    DispatchingAndroidInjector<android.app.Fragment> fragmentInjector;
    DispatchingAndroidInjector<Service> serviceInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, so code run by the later steps can already reach the
        // application through the static accessors.
        instance = this;
        initRouter();
        // Must run before startMonitor, which reads the settings and the store through
        // AppComponent.getInstance().
        AppComponent.init(this);
        HttpConfigurator.configure();
        startMonitor();
        com.calravo.chuchutui.im.ImManager.getInstance().init(this);
        // Only after this line do the four injector fields, and the getters that return them, hold
        // values.
        DaggerAppApplicationInjector.builder().create(this).inject(this);
        // Screenshot watching starts and is switched on last, once everything above exists.
        ScreenshotMonitor.getInstance().startObserving(this);
        ScreenshotMonitor.getInstance().setEnabled(true);
    }

    /**
     * ARouter finds route tables by reading the app's dex files; where it finds none (a host
     * without dex files), the tables are added here and its interceptor service started again, as
     * its init does once it has the tables.
     */
    private void initRouter() {
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$home());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$upload_image());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$service());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$material_h5());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$dialog());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$native_customer());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$user());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$web());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$product());
        try {
            // afterInit is not public on ARouter's internal _ARouter class, so it is found by name
            // and opened through reflection.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as the class or method not being found, is rethrown and
            // stops onCreate instead of leaving the router half set up.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the network monitor with the monitor settings of the settings that the server sent
     * last; with none kept, it stays off.
     */
    private void startMonitor() {
        SettingsData settings = AppComponent.getInstance().getSettingsManager().getSettings();
        if (settings == null || TextUtils.isEmpty(settings.getMonitor_settings())) {
            return;
        }
        PreferenceStore preferences = AppComponent.getInstance().getPreferences();
        Map<String, String> extraParams = new HashMap<>();
        // A missing "uid" or "cck_uid" is sent to the monitor as "".
        extraParams.put("uid", preferences.getString("uid", ""));
        extraParams.put("cck_uid", preferences.getString("cck_uid", ""));
        MonitorSdk.instance.init(this, new MonitorConfig.Builder()
                .setSettings(settings.getMonitor_settings())
                .setExtraParams(extraParams)
                .build());
    }

    /**
     * getInstance, getAppContext and getContext all return the same object, and all give null
     * before onCreate.
     */
    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public AndroidInjector<android.app.Fragment> fragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }
}
