/*
 * Tab title view that adds size and weight switching to its parent's color transition. When
 * selected it uses selectedTextSize and fake bold; when deselected it uses unSelectedTextSize
 * without bold.
 */
package com.calravo.chuchutui.home.view;

import android.content.Context;
import android.text.TextUtils;

import com.calravo.tabindicator.magicIndicator.buildins.UIUtil;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ColorTabTextView extends ColorTransitionPagerTitleView {
    private int selectedTextSize;
    private int unSelectedTextSize;


    public ColorTabTextView(Context context) {
        super(context);
        int paddingHorizontal = UIUtil.dip2px(context, 10D);
        // The horizontal padding is 10 dp converted to pixels, while the top padding of 10 is
        // passed as raw pixels.
        setPadding(paddingHorizontal, 10, paddingHorizontal, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // A size of 0, the default until set, leaves size and boldness unchanged;
        // TabIndicatorAdapter sets 17 and 14, which setTextSize reads as sp.
        if (getSelectedTextSize() != 0) {
            setTextSize(getSelectedTextSize());
            getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (getUnSelectedTextSize() != 0) {
            setTextSize(getUnSelectedTextSize());
            getPaint().setFakeBoldText(false);
        }
    }


    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public int getUnSelectedTextSize() {
        return unSelectedTextSize;
    }

    public void setUnSelectedTextSize(int unSelectedTextSize) {
        this.unSelectedTextSize = unSelectedTextSize;
    }
}
