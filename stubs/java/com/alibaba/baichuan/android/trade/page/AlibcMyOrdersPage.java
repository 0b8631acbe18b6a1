/*
 * The tab code is "all" when allOrders is set, otherwise the status as text.
 */
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: the user's orders, by status. */
public class AlibcMyOrdersPage extends AlibcBasePage {
    private final int status;
    private final boolean allOrders;

    public AlibcMyOrdersPage(int status, boolean allOrders) {
        this.status = status;
        this.allOrders = allOrders;
    }

    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/mlapp/olist.html?tabCode=" + (allOrders ? "all" : String.valueOf(status));
    }
}
