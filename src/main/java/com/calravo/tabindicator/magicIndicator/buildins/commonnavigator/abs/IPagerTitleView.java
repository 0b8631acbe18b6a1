package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

/**
 * One tab's title: told when its page is selected or left, and how far a scroll has gone.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
