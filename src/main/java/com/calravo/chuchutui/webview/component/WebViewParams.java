/*
 * Carries the settings a web page is opened with, as a plain serializable bean with getters and
 * setters and no checks on the values. Every field starts at its Java default except showTopBar,
 * which starts true.
 */
package com.calravo.chuchutui.webview.component;

import com.priletor.basebusiness.domain.thirdparty.ShareData;

import java.io.Serializable;

/**
 * What a web page is opened with: its address and how its screen looks. Comes as the JSON
 * "query" of a route or as the "params" argument of the web fragment.
 */
public class WebViewParams implements Serializable {
    /**
     * Fixed version id, so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private boolean mainWeb;
    /**
     * Starts true, so params that never call setShowTopBar still show the top bar, while the other
     * flags start false, the int starts at 0 and the objects start null.
     */
    private boolean showTopBar = true;
    private boolean coverStatusBar;
    private String moduleName;
    private int topbarResId;
    /**
     * Java serialization writes this field too, so a non-null value must itself be serializable or
     * writing the params fails.
     */
    private ShareData shareInfo;
    private String runJs;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMainWeb() {
        return mainWeb;
    }

    public void setMainWeb(boolean mainWeb) {
        this.mainWeb = mainWeb;
    }

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }

    public boolean isCoverStatusBar() {
        return coverStatusBar;
    }

    public void setCoverStatusBar(boolean coverStatusBar) {
        this.coverStatusBar = coverStatusBar;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getTopbarResId() {
        return topbarResId;
    }

    public void setTopbarResId(int topbarResId) {
        this.topbarResId = topbarResId;
    }

    public ShareData getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareData shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getRunJs() {
        return runJs;
    }

    public void setRunJs(String runJs) {
        this.runJs = runJs;
    }
}
