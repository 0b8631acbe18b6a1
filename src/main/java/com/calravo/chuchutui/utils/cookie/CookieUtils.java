package com.calravo.chuchutui.utils.cookie;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Sets a cookie ("name=value" or an attribute) for a domain in the web views' cookie store.
 */
public class CookieUtils {
    public static void setCookie(Context context, String domain, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(domain, cookie);
        manager.flush();
    }

    public static String getCookie(String domain) {
        return CookieManager.getInstance().getCookie(domain);
    }
}
