package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Baichuan trade SDK's pages: each names the Taobao address it opens. */
public abstract class AlibcBasePage {
    public abstract String getUrl();
}
