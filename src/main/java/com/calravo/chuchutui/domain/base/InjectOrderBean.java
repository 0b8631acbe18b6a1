/*
 * Mutable, serializable holder of four strings, set and read field by field. It declares no
 * serialVersionUID, so its serialized form is tied to the class as compiled, and adding or
 * changing fields changes it.
 */
package com.calravo.chuchutui.domain.base;

import java.io.Serializable;

/**
 * A page's "injectData": which native page to open ("ALL_ORDER", "COMMUNIYT_ME") and with what.
 */
public class InjectOrderBean implements Serializable {
    /**
     * Only pageType is meant to choose the page; the other three are carried along unchecked and
     * may be null.
     */
    private String pageType;
    private String jumpUrl;
    private String imgUrl;
    private String text;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
