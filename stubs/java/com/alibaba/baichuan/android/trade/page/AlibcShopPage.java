/*
 * Appends the shop id, unchecked, to a fixed shop address.
 */
package com.alibaba.baichuan.android.trade.page;

/** Stand-in: a shop's page. */
public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public String getUrl() {
        return "https://shop.m.taobao.com/shop/shop_index.htm?shop_id=" + shopId;
    }
}
