/*
 * Base URLs end in a slash so that IMSApiService's relative paths resolve under them;
 * MicroShopUrls reuses MICRO_SHOP_HOST.
 */
package com.priletor.microshop.business.repository;

/**
 * The servers of the shop's product pages.
 */
public class MSApiHost {
    public static final String PRODUCT_HOST = "https://product.app.example/";
    public static final String ORDER_HOST = "https://order.app.example/";
    public static final String STATUS_HOST = "https://status.app.example/";
    public static final String MICRO_SHOP_HOST = "https://microshop.app.example/";
}
