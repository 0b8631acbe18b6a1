/*
 * Decides, for each address a page navigates to, whether the web view loads it or the web fragment
 * handles it, and passes the page's start, finish and error events to the fragment after the
 * platform's own handling. The checks run in a fixed order: first the fragment's own check, then
 * any non-HTTP scheme, then the new-page rule. Only an http or https address that none of these
 * claims stays in the same web view.
 */
package com.calravo.chuchutui.webview.component;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calravo.chuchutui.webview.helper.WebChromeHelper;
import com.calravo.chuchutui.webview.helper.WebFragmentCallback;

/**
 * Hands a page's loads to the web fragment: other schemes go to their apps, a tab page opens
 * links in a new page, and the fragment may take over an address.
 */
public class WebClient extends WebViewClient {
    private final WebChromeHelper helper;
    private final WebFragmentCallback callback;

    public WebClient(WebChromeHelper helper, WebFragmentCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null address is left to the web view, since returning false lets it load as usual.
        if (url == null) {
            return false;
        }
        // True means the fragment has taken the address, and returning true stops the web view
        // from loading it.
        if (callback.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            callback.openExternalApp(url);
            return true;
        }
        if (callback.shouldOpenInNewPage(url)) {
            callback.openNewPage(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        callback.onReceivedError(view, errorCode, description, failingUrl);
    }
}
