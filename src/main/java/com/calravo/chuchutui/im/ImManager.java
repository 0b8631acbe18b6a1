package com.calravo.chuchutui.im;

import android.content.Context;

import com.calravo.chuchutui.AppComponent;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.core.bean.AppSPKeyInfo;

/**
 * The app's side of the IM: starts the customer-service IM (com.calravo.imlib) with the app's
 * values, and logging out forgets the IM identity the app kept.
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
        im.setSpKeyInfo(new AppSPKeyInfo());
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
        AppComponent.getInstance().getPreferences().put(KEY_IM_USER, null);
        AppComponent.getInstance().getPreferences().put(KEY_IM_SIG, null);
    }
}
