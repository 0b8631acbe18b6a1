/*
 * Runs a script string in a WebView, choosing the API by platform level.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * WebView相关操作工具类
 */
public class WebViewUtils {

    /**
     * WebView执行JavaScript
     * 注意：Activity为null或内容为空时不执行；KITKAT以下通过loadUrl加载
     *
     * @param activity  当前的Activity
     * @param webView   执行脚本的WebView
     * @param url       JavaScript或者URL
     */
    public static void evaluateScript(Activity activity, WebView webView, final String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript exists from API 19. Its result arrives asynchronously on this
                // callback, which forwards it to an empty hook, so the value is discarded.
                webView.evaluateJavascript(url, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onResultReceived(value);
                    }

                    public void onResultReceived(String value) {
                    }
                });
            } else {
                // Here the string is loaded as a URL, so a script runs only when it carries the
                // javascript: scheme.
                webView.loadUrl(url);
            }
        }
    }
}
