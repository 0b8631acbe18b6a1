/*
 * A centred, single-line TextView title that switches straight between two colours when it is
 * selected or deselected. Scroll progress has no effect on it.
 */
package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title in one colour when selected and another when not.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours start at 0, which is fully transparent, until they are set.
     */
    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        // Centred text keeps the measured text centred in the view, which is where CommonNavigator
        // assumes the text's bounds to be.
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    /**
     * Scroll progress is ignored, so the colour changes only when a page is selected.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * A new colour is not applied until the next selection or deselection call.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
