package com.calravo.chuchutui.domain;

/**
 * A page's "addPushTag" call: 0 adds the tag, anything else removes it.
 */
public class MiPushTagBean {
    private int addOrCancel;
    private String tagName;

    public int getAddOrCancel() {
        return addOrCancel;
    }

    public void setAddOrCancel(int addOrCancel) {
        this.addOrCancel = addOrCancel;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
