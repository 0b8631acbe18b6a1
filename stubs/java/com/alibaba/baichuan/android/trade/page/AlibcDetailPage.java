/*
 * Appends the item id, unchecked, to a fixed detail address.
 */
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: an item's detail page. */
public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/awp/core/detail.htm?id=" + itemId;
    }
}
