package com.dalreren.recharge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calravo.core.utils.md5.Md5Utils;

/**
 * What the pay server is told of this install: the app's signature and the pay apps present.
 */
public class SystemUtils {

    /**
     * MD5 of the app's first signing certificate ("" when unknown).
     */
    public static String getAppSignNature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return Md5Utils.md5(info.signatures[0].toCharsString());
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getWechatMobileVesion(Context context) {
        return versionOf(context, "com.tencent.mm");
    }

    /**
     * Two flags: Alipay installed, WeChat installed ("1" or "0" each).
     */
    public static String isInstallAliPayAndWechat(Context context, String wechatVersion) {
        boolean alipay = versionOf(context, "com.eg.android.AlipayGphone").length() > 0;
        return (alipay ? "1" : "0") + (wechatVersion != null && wechatVersion.length() > 0 ? "1" : "0");
    }

    private static String versionOf(Context context, String pkg) {
        try {
            String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
