/*
 * Holds a multi-image share as a plain mutable bean: a page fills it through the setters and the
 * sharer reads it back through the getters. Nothing is checked, so the list and strings may be
 * null and type may hold any int.
 */
package com.priletor.basebusiness.domain.thirdparty;

import java.util.List;

/**
 * A multi-image share a page asks for: the images, the text, the target (1 WeChat, 2 Moments,
 * 3 QQ, 4 QZone) and the loading hint.
 */
public class MutiShareData {
    private List<String> shareImg;
    private String description;
    /**
     * Starts at 0 when never set, which is none of the four targets.
     */
    private int type;
    private String loadingStr;
    /**
     * Starts true, so the top hint shows unless a caller turns it off.
     */
    private boolean showTopHint = true;

    public List<String> getShareImg() {
        return shareImg;
    }

    public void setShareImg(List<String> shareImg) {
        this.shareImg = shareImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoadingStr() {
        return loadingStr;
    }

    public void setLoadingStr(String loadingStr) {
        this.loadingStr = loadingStr;
    }

    public boolean isShowTopHint() {
        return showTopHint;
    }

    public void setShowTopHint(boolean showTopHint) {
        this.showTopHint = showTopHint;
    }
}
