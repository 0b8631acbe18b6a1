package com.priletor.microshop.business.repository;

/**
 * The servers of the shop's QR promotion and material uploads.
 */
public class MicroShopUrls {
    public static final String QR_DATA_URL = "https://qr.app.example/";
    public static final String UPLOAD_MATERIAL_URL = MSApiHost.MICRO_SHOP_HOST;
}
