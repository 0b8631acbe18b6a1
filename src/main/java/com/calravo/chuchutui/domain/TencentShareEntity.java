/*
 * Holds one share request as five final values set once in the constructor and read back through
 * getters. Nothing can change them afterwards, so a different share needs a new instance.
 */
package com.calravo.chuchutui.domain;

/**
 * What a page shares to QQ or QZone.
 */
public class TencentShareEntity {
    private final String title;
    private final String imgUrl;
    private final String url;
    private final String desc;
    /**
     * type is stored exactly as given, and nothing here checks or limits its value.
     */
    private final int type;

    public TencentShareEntity(String title, String imgUrl, String url, String desc, int type) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.url = url;
        this.desc = desc;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
