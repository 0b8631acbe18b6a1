/*
 * Passes a page's progress, title and icon to the fragment's callback. When the page asks for a
 * file, it keeps the WebView's answer callback in the shared helper and starts the chooser from
 * the fragment with request code 2. The fragment's result handling then delivers the answer
 * through that helper.
 */
package com.calravo.chuchutui.webview.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calravo.chuchutui.webview.helper.WebChromeHelper;
import com.calravo.chuchutui.webview.helper.WebFragmentCallback;

/**
 * Hands a page's progress, title and icon to the web fragment, and opens the file chooser a page
 * asks for (its answer comes back to the fragment as request 2).
 */
public class CustomWebChromeClient extends WebChromeClient {
    /**
     * The fragment's result handling matches this code to find file chooser answers.
     */
    public static final int REQUEST_FILE_CHOOSER = 2;

    private final WebChromeHelper helper;
    private final WebFragmentCallback callback;

    public CustomWebChromeClient(WebChromeHelper helper, WebFragmentCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        callback.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        callback.onReceivedIcon(view, icon);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still waiting for its answer is answered with null first, because the WebView
        // expects each callback to get exactly one value.
        if (helper.getFilePathCallback() != null) {
            helper.getFilePathCallback().onReceiveValue(null);
        }
        helper.setFilePathCallback(filePathCallback);
        Intent intent = fileChooserParams.createIntent();
        try {
            // If no activity can handle the intent, the stored callback is cleared and false tells
            // the WebView this client will not answer.
            callback.getFragment().startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            helper.setFilePathCallback(null);
            return false;
        }
        return true;
    }
}
