package com.calravo.chuchutui.thirdpart;

import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.R;

/**
 * The app's identity at WeChat.
 */
public class ThirdPartLauncher {

    public static String getWxAppId() {
        return AppApplication.getAppContext().getString(R.string.wx_app_id);
    }

    public static String getWxAppSecret() {
        return AppApplication.getAppContext().getString(R.string.wx_app_secret);
    }
}
