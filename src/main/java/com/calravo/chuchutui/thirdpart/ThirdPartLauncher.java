/*
 * Checks whether WeChat, QQ or QZone is installed and opens them by package name. Also reads the
 * app's WeChat ids from string resources.
 */
package com.calravo.chuchutui.thirdpart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.R;

/**
 * Finds and opens the other apps the app shares to: WeChat, QQ and QZone; and holds the app's
 * WeChat ids.
 */
public class ThirdPartLauncher {
    /**
     * These package names serve both for the install checks here and as intent targets for the QQ
     * share.
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QZONE_PACKAGE = "com.qzone";

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    public static boolean isQZoneInstalled(Context context) {
        return isInstalled(context, QZONE_PACKAGE);
    }

    public static void openWeChat(Activity activity) {
        open(activity, WECHAT_PACKAGE, "微信未安装");
    }

    public static void openQq(Activity activity) {
        open(activity, QQ_PACKAGE, "qq未安装");
    }

    /**
     * Read through the application context, so callers need no activity.
     */
    public static String getWxAppId() {
        return AppApplication.getAppContext().getString(R.string.wx_app_id);
    }

    public static String getWxAppSecret() {
        return AppApplication.getAppContext().getString(R.string.wx_app_secret);
    }

    /**
     * A null context counts as not installed. getPackageInfo with flags 0 throws
     * NameNotFoundException for an absent package, which becomes false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The text passed in is shown as a toast when there is nothing to launch.
     */
    private static void open(Activity activity, String packageName, String missing) {
        if (activity == null) {
            return;
        }
        // Returns null when the package is absent or has no launchable activity; in both cases the
        // toast is shown.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(activity, missing, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
