package com.calravo.chuchutui.webview;

import android.widget.TextView;

/**
 * What a web page's host screen does for the page: its top bar, back logic and new pages.
 */
public interface WebViewHost {
    void processBackLogic();

    void openNewPage(String url);

    void setTopBarState(String state);

    boolean shouldOpenInNewPage(String url);

    void reloadPage();

    String getModuleName();

    TextView getRightTextView();

    void hideRightText(String url);

    void showRightText(String text);

    void showSearchIcon(String url);
}
