package com.alibaba.baichuan.trade.biz.context;

/** Stand-in for the Baichuan trade SDK's result types. */
public enum AlibcResultType {
    TYPECART, TYPEPAY
}
