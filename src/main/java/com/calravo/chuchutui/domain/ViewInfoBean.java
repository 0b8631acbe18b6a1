package com.calravo.chuchutui.domain;

/**
 * The size of a native part of the screen (the top bar) and of the screen, in pixels, for a page.
 */
public class ViewInfoBean {
    private String width;
    private String height;
    private String screenWidth;
    private String screenHeight;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }
}
