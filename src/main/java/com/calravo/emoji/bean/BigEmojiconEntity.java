package com.calravo.emoji.bean;

/**
 * A big emoji (sticker): its bundled picture and the address of its image.
 */
public class BigEmojiconEntity {
    private final int iconRes;
    private final String url;

    public BigEmojiconEntity(int iconRes, String url) {
        this.iconRes = iconRes;
        this.url = url;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getUrl() {
        return url;
    }
}
