package com.calravo.imlib.core.db.autogen;

/** The text the user left unsent in a chat with a shop. */
public class Draft {
    private final String shopId;
    private final String content;

    public Draft(String shopId, String content) {
        this.shopId = shopId;
        this.content = content;
    }

    public String getShopId() {
        return shopId;
    }

    public String getContent() {
        return content;
    }
}
