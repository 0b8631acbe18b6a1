/*
 * Builds server URLs from a host that switches to a test host while test mode is on and has not
 * yet expired. The portal URL getters, getHost, and toAbsoluteUrl for relative paths choose the
 * host through getTestRemainingTime. When test mode is off or expired, they use the production
 * host, which saveAvailableIp can replace. setTestMode stores the test settings in UserPrefs, and
 * loadTestConfig reads them back into the static fields.
 */
package com.tormedex.net2;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.util.UserPrefs;

public class ServerUrls {
    private static String host = "api.bookstore.example";
    private static String testHost = "";
    private static String fallbackHost = "";
    private static String fallbackPath = "";

    /**
     * 测试地址开关
     */
    private static boolean testMode = true;

    /**
     * 测试地址过期时间
     */
    private static long testExpireTime;

    public static final String[] reservedStrings = new String[]{"",
            ""};

    /**
     * The test host is used only while the remaining time is above zero; at exactly 0 seconds the
     * production host is used.
     */
    public static String getUserLevelUrl() {
        return new StringBuilder().append("http://")
                .append(getTestRemainingTime().longValue() > 0L ? testHost : host)
                .append("/asg/portal/userlevel/list.do")
                .toString();
    }

    public static String getSignListUrl() {
        return new StringBuilder().append("http://")
                .append(getTestRemainingTime().longValue() > 0L ? testHost : host)
                .append("/asg/portal/sign/signlist.do")
                .toString();
    }

    /**
     * Unlike the other portal URLs, this one is built with https.
     */
    public static String getZipDownloadUrl() {
        return new StringBuilder().append("https://")
                              .append(getTestRemainingTime().longValue() > 0L ? testHost : host)
                              .append("/asg/portal/zip/download.do").toString();
    }

    public static String getPortalUrl() {
        return new StringBuilder().append("http://")
                                  .append(getTestRemainingTime().longValue() > 0L ? testHost : host)
                                  .append("/asg/portal.do").toString();
    }

    public static String getHost() {
        return getTestRemainingTime().longValue() > 0L ? testHost : host;
    }

    /**
     * A null or empty action leaves host unchanged. Otherwise host changes in memory at once and
     * is stored under available_ip_v1 when a context is given.
     */
    public static void saveAvailableIp(Context context, String action) {
        if (!TextUtils.isEmpty(action)) {
            host = action;
            if (context != null) {
                UserPrefs.getInstance(context)
                                                      .putString("available_ip_v1", action);
            }
        }
    }

    /**
     * 打开时测试地址在 5 小时内有效
     */
    public static void setTestMode(Context context, String action, boolean enable) {
        // The switch and its preference are written even when disabling, but the expiry and test
        // host are updated only on enable, and an empty action keeps the previous test host.
        testMode = enable;
        UserPrefs.getInstance(context)
                                    .putBoolean("url.test.sw", testMode);

        if (enable) {
            // Enabling at time T sets the expiry to T plus 18,000,000 ms.
            testExpireTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(5L);
            UserPrefs.getInstance(context)
                                        .putLong("url.test.outtime", testExpireTime);
            if (!TextUtils.isEmpty(action)) {
                UserPrefs.getInstance(context)
                                            .putString("url.test.action", action);
                testHost = action;
            }
        }
    }

    /**
     * 测试地址剩余有效秒数，未开启时为 -1
     */
    public static Long getTestRemainingTime() {
        if (testMode) {
            // Integer division truncates, so 90,500 ms left gives 90. After expiry the value turns
            // negative, so the test host stops being used even though testMode stays true.
            return Long.valueOf((testExpireTime - System.currentTimeMillis()) / 1000L);
        }
        return Long.valueOf(-1L);
    }

    public static void loadTestConfig(Context context) {
        // With the defaults, a fresh install reads test mode off and an expiry of 0. If the switch
        // is stored on but the expiry is 0, the remaining time is negative and the production host
        // is used.
        testMode = UserPrefs.getInstance(context).getBoolean("url.test.sw", false);
        testExpireTime = UserPrefs.getInstance(context).getLong("url.test.outtime", 0L);
        testHost = UserPrefs.getInstance(context).getString("url.test.action", "");
    }

    /**
     * 相对路径补全为完整地址
     */
    public static String toAbsoluteUrl(String action) {
        if (action.startsWith("http://") || action.startsWith("https://")) {
            return action;
        }
        return new StringBuilder().append("http://").append(getHost()).append(action).toString();
    }

    public static String getCallbackTestUrl() {
        return "http://203.0.113.10/app/test/callbacktest.html";
    }

    public static String getVipBookUrl() {
        // Uses a fixed host, so neither test mode nor saveAvailableIp affects this URL.
        return new StringBuilder().append("http://").append("api.bookstore.example").append("/php/vip/vipBook").toString();
    }
}
