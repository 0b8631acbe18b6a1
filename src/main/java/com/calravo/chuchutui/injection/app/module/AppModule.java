/*
 * Provides app-wide objects. The Context is the application itself. The preference store, Retrofit
 * client and third-party service are all fetched from the AppComponent singleton rather than built
 * here.
 */
package com.calravo.chuchutui.injection.app.module;

import android.content.Context;

import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.imgroupchat.thirdparty.ThirdPartyService;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.AppComponent;

public class AppModule {

    Context provideContext(AppApplication application) {
        return application;
    }

    /**
     * The Context argument is not used; the store always comes from AppComponent.
     */
    PreferenceStore provideCoreService(Context context) {
        return AppComponent.getInstance().preferenceStore();
    }

    RetrofitClient provideNetworkService() {
        return AppComponent.getInstance().retrofitClient();
    }

    ThirdPartyService provideThirdPartyService() {
        return AppComponent.getInstance().thirdPartyService();
    }
}
