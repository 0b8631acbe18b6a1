package com.alibaba.baichuan.android.trade.page;

/** Stand-in: a page given by its address. */
public class AlibcPage extends AlibcBasePage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
