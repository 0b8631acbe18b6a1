package com.calravo.chuchutui.business.async;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priletor.core.network.retrofit.UrlConfig;

import dagger.android.AndroidInjection;

/**
 * The service AsyncServerInfoServiceInjector fills: it gets the app's UrlConfig when created.
 * Nothing in the app starts it.
 */
public class AsyncServerInfoService extends Service {

    UrlConfig urlConfig;

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
