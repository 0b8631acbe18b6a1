package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the strip: its bounds and the bounds of its text.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;
}
