/*
 * Lets WebClient and WebChromeHelper reach the web fragment without knowing its class. They pull
 * the host activity, context, current web view and flipper through it, and push to it the page's
 * load, progress, title, icon and error events and requests to open other apps. The new-page and
 * top-bar calls these helpers make come from WebViewHost, which this interface extends.
 */
package com.calravo.chuchutui.webview.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.calravo.chuchutui.webview.WebViewHost;
import com.calravo.chuchutui.webview.component.CustomWebView;

/**
 * The web fragment as its web clients see it: the page's events go to it.
 */
public interface WebFragmentCallback extends WebViewHost {
    /**
     * Returning true tells WebClient that the fragment has handled the address, so the web view
     * does not load it.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    ViewFlipper getViewFlipper();

    CustomWebView getCurrentWebView();

    Activity getHostActivity();

    Context getContext();

    Fragment getFragment();

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onReceivedIcon(WebView view, Bitmap bitmap);

    void onReceivedError(WebView view, int errorCode, String description, String url);

    void openExternalApp(String uri);

    void setCameraUri(String cameraUri);
}
