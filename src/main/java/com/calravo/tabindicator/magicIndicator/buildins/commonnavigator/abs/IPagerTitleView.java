package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

/**
 * One tab's title: told when its page is selected and when another is.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
