/*
 * Holds the display settings of one bottom-bar item for BottomBarItemView. bind applies the title,
 * text size and margin, and each refresh picks the selected or normal icon and text colour from
 * here. The fields are plain values with no checks, and the view's setIcons writes new icons back
 * into this object.
 */
package com.priletor.core.widget.bottombar;

import android.graphics.drawable.Drawable;

/**
 * What one item of the bottom bar shows: its icons and title in both states.
 */
public class BottomBarItemData {
    private Drawable selectedIcon;
    private Drawable normalIcon;
    private String title;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * Text size in sp; 0 or less leaves the title at its default size.
     */
    private int textSize;
    /**
     * Gap above the title in dp, converted to pixels in bind.
     */
    private int textMargin;

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(Drawable normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextMargin() {
        return textMargin;
    }

    public void setTextMargin(int textMargin) {
        this.textMargin = textMargin;
    }
}
