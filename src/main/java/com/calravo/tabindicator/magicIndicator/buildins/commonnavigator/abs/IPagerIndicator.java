package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the selected title; it follows the pager's scroll between the titles' positions.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
