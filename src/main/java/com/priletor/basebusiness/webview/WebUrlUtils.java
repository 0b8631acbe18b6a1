package com.priletor.basebusiness.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * What a page's address asks of its screen: pull to refresh ({@code pull_refresh=1}), the
 * progress bar (hidden by {@code progress=0}) and the top bar's button ({@code button_state}, 2 =
 * refresh).
 */
public class WebUrlUtils {
    public static boolean isPullRefreshEnabled(String url) {
        return "1".equals(query(url, "pull_refresh"));
    }

    public static boolean isShowProgress(String url) {
        return !"0".equals(query(url, "progress"));
    }

    public static int getButtonState(String url) {
        try {
            return Integer.parseInt(query(url, "button_state"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String query(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
