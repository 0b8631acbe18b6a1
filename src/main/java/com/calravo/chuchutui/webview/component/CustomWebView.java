package com.calravo.chuchutui.webview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: scripts and storage on, a cache mode a page asks for by its address
 * ({@code web_cache}), and loads that ignore an empty address.
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public void safeLoadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * "0": never from the cache; "1": from the cache when it has the page; else the default.
     */
    public void setWebViewCacheMode(String webCache) {
        if ("0".equals(webCache)) {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else if ("1".equals(webCache)) {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void release() {
        stopLoading();
        destroy();
    }
}
