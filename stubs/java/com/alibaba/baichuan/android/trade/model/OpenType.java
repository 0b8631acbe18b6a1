package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Baichuan trade SDK's open types. */
public enum OpenType {
    Auto, Native, H5
}
