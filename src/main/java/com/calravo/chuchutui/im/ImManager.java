package com.calravo.chuchutui.im;

import android.content.Context;

import com.calravo.chuchutui.AppComponent;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.core.ImClient;
import com.calravo.imlib.core.ImConfig;
import com.priletor.core.network.retrofit.ApiFactory;
import com.priletor.core.network.retrofit.UrlConfig;

/**
 * The app's side of the IM: starts the customer-service IM (com.calravo.imlib) with the app's
 * values and settings (ImConfig), and logging out ends the IM and forgets the IM identity the app kept.
 */
public class ImManager {
    public static final String KEY_IM_USER = "im_identifier";
    public static final String KEY_IM_SIG = "im_user_sig";
    private static final ImManager INSTANCE = new ImManager();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    /** Starts the customer-service IM once; it reads the user's id and token from the app's store. */
    public void init(Context context) {
        com.calravo.imlib.core.ImManager im = com.calravo.imlib.core.ImManager.getInstance();
        if (im.getHttpClient() != null) {
            return;
        }
        im.initialize(context.getApplicationContext());
        ImConfig config = ImConfig.newBuilder(context).setApiFactory(new ApiFactory() {
            @Override
            public UrlConfig getUrlConfig() {
                return AppComponent.getInstance().getUrlConfig();
            }
        }).build();
        im.setSpKeyInfo(config.getSpKeyInfo());
        ImClient.getInstance().setConfig(config);
        im.setReceiveCallback(new IReceiveMessageCallBack() {
            @Override
            public String getValue(String key, String defValue) {
                return AppComponent.getInstance().getPreferences().getString(key, defValue);
            }
        });
        im.initHttpClient("chuchutui-android/" + context.getPackageName());
    }

    public boolean isLoggedIn() {
        return !AppComponent.getInstance().getPreferences().getString(KEY_IM_USER, "").isEmpty();
    }

    public void logout() {
        ImClient.getInstance().shutdown();
        AppComponent.getInstance().getPreferences().put(KEY_IM_USER, null);
        AppComponent.getInstance().getPreferences().put(KEY_IM_SIG, null);
    }
}
