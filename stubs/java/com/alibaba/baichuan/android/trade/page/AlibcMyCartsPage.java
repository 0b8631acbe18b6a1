/*
 * Always gives one fixed cart address.
 */
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: the Taobao cart. */
public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/mlapp/cart.html";
    }
}
