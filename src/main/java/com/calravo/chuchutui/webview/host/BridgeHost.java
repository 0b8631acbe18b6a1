/*
 * Lists what the JS bridge calls on the screen, so the bridge depends only on this interface;
 * WebChromeHelper implements it. Most methods take the page's raw JSON string and leave the
 * parsing to the host, and getQueryParam lets the bridge read single values the same way.
 */
package com.calravo.chuchutui.webview.host;

import android.app.Activity;

import com.calravo.chuchutui.domain.base.InjectOrderBean;

/**
 * What the JS bridge asks of the screen that shows the page.
 */
public interface BridgeHost {
    Activity getActivity();

    void evaluateJavascript(String script, boolean onUiThread);

    void applyShareConfig(String config);

    void showDialog(String json);

    void hideNavigation(String json);

    void backToNative(String json);

    void jumpToOrder(String url);

    void switchTab(String module);

    void updateShopCart(String json);

    boolean isNotificationEnabled();

    void openNotificationSettings();

    String getQueryParam(String json, boolean required, String key);

    void copyToPasteboard(String json, boolean showToast);

    String getPasteboardContent(String json);

    void showOrderPage(InjectOrderBean bean);

    void disableTouch();

    void release();
}
