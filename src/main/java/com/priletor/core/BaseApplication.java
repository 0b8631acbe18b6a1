package com.priletor.core;

import android.app.Application;
import android.content.Context;

/**
 * The application as the core parts reach it.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Context getContext() {
        return application;
    }
}
