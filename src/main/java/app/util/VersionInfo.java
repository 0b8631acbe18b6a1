/*
 * Reads the app's version name and code from PackageManager, caches both in static fields, and
 * compares dotted version strings. Either getter fills both caches from one PackageInfo lookup, so
 * once a lookup yields a non-empty name and a positive code, both getters return without querying
 * again. A failed lookup is logged and leaves the caches at their defaults, so the getter returns
 * an empty name or 0 and tries again on its next call.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tormedex.utils.AppLogger;

/**
 * 获取app的版本号信息管理类
 */
public class VersionInfo {
    /**
     * 0 means not yet read; only positive codes are cached.
     */
    private static int versionCode = 0;                                  //版本号
    /**
     * Empty means not yet read.
     */
    private static String versionName = "";                                  //版本名称

    /**
     * 获取app的versionNmae
     *
     * @param context 上下文
     * @return app的verisonName
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {                      //如果已经获取过了，就不需要再获取了
            return versionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);  //获取PackageInfo
            if (packageInfo != null) {
                if (!TextUtils.isEmpty(packageInfo.versionName)) {
                    versionName = packageInfo.versionName;              //获取版本名称
                }
                if (packageInfo.versionCode > 0) {
                    versionCode = packageInfo.versionCode;              //获取版本号
                }
            }
        } catch (Exception e) {
            AppLogger.log("VersionInfo: Exception", e);                              //异常处理
        }
        return versionName;
    }

    /**
     * 获取app的versionCode
     *
     * @param context 上下文
     * @return app的versionCode
     */
    public static int getVersionCode(Context context) {
        if (versionCode > 0) {                                      //如果已经获取过了，就不需要再获取了
            return versionCode;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);    //获取PackageInfo
            if (packageInfo != null) {
                if (!TextUtils.isEmpty(packageInfo.versionName)) {
                    versionName = packageInfo.versionName;              //获取版本名称
                }
                if (packageInfo.versionCode > 0) {
                    versionCode = packageInfo.versionCode;              //获取版本代号
                }
            }
        } catch (Exception e) {
            AppLogger.log("VersionInfo: Exception", e);                              //异常处理
        }
        return versionCode;
    }


    /**
     * Returns the difference of the first unequal numeric component, comparing at most type
     * components and no more than the shorter string has. Example: "1.2.3" vs "1.2.10" with type 3
     * gives 1-1=0, 2-2=0, then 3-10=-7, so a negative result means the local version is lower;
     * with type 2 the result is 0. "1.2" vs "1.2.1" also gives 0. A type of 0 or less returns 0,
     * and a non-numeric component makes parseInt throw NumberFormatException.
     */
    public static int compareVersion(String localVersion, String serverVersion, int type) {
        int result = 0;
        // Identical strings return before any parsing, so equal non-numeric versions do not throw.
        if (localVersion.equals(serverVersion)) {
            return 0;
        }
        String[] versionLocal = localVersion.split("\\.");
        String[] versionServer = serverVersion.split("\\.");
        int length = Math.min(versionLocal.length, versionServer.length);
        length = Math.min(length, type);
        for (int i = 0; i < length; i++) {
            result = Integer.parseInt(versionLocal[i]) - Integer.parseInt(versionServer[i]);
            if (result != 0) {
                break;
            }
        }
        return result;
    }
}
