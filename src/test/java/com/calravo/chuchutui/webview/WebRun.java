package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.splash.SplashActivity;
import com.calravo.chuchutui.webview.activity.WebViewActivity;

import org.robolectric.shadows.ShadowWebView;

import standin.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a web page the way the app does: a logged-in user starts the app, the splash goes home,
 * and from there the route "/web/" opens the page with its query.
 */
final class WebRun {
    private WebRun() {
    }

    static WebViewActivity openPage(String query) throws InterruptedException {
        ARouter.getInstance().build("/web/").withString("query", query).navigation(home());
        Activity web = AppRun.startNext();
        assertEquals(WebViewActivity.class, web.getClass());
        return (WebViewActivity) web;
    }

    /** The home screen that a logged-in user's start reaches. */
    static MainActivity home() throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        // One home tab: the pages are opened from a main screen whose tabs do no work of their own.
        AppComponent.getInstance().getPreferences().putString("tab_config",
                "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\"}]}}");
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        Activity home = AppRun.startNext();
        assertEquals(MainActivity.class, home.getClass());
        return (MainActivity) home;
    }

    static WebView webView(WebViewActivity activity) {
        return activity.getFragment().getCurrentWebView();
    }

    static ShadowWebView page(WebViewActivity activity) {
        return shadowOf(webView(activity));
    }

    static JsBridge bridge(WebViewActivity activity) {
        return (JsBridge) page(activity).getJavascriptInterface(JsBridge.WEBVIEW_INTERFACE_NAME);
    }

    /** The script the page was last given, after the main thread ran what was posted. */
    static String lastScript(WebViewActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity).getLastEvaluatedJavascript();
    }

    /** The page opened from the home screen that a start reaches through the log-in screen, WeChat answering. */
    static WebViewActivity openPageLoggedIn(WeChatApp weChat, String query) throws InterruptedException {
        AppRun.grantPermissions();
        ARouter.getInstance().build("/web/").withString("query", query).navigation(AppRun.logIn(AppRun.startApp(), weChat));
        return (WebViewActivity) AppRun.startNext();
    }
}
