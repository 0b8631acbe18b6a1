package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

/**
 * Part of the tab indicator stand-in: a tab title told when it is selected or left.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
