package com.priletor.microshop.model;

/**
 * A tab of the goods page: a web page (its address) or a plain titled tab.
 */
public class ProductTabItemBean {
    public static final int TYPE_OF_WEB = 1;
    public static final int TYPE_OF_TEXT = 0;

    private final String url;
    private final int type;
    private final String title;

    public ProductTabItemBean(String url, int type, String title) {
        this.url = url;
        this.type = type;
        this.title = title;
    }

    public ProductTabItemBean(String title) {
        this(null, TYPE_OF_TEXT, title);
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
