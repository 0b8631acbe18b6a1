package com.priletor.microshop.model;

/**
 * What a product page was opened with: its coupon, ad, track and statistic ids.
 */
public class ProductKeyBean {
    private final String couponId;
    private final String adId;
    private final String trackId;
    private final int staticsId;

    public ProductKeyBean(String couponId, String adId, String trackId, int staticsId) {
        this.couponId = couponId;
        this.adId = adId;
        this.trackId = trackId;
        this.staticsId = staticsId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getAdId() {
        return adId;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getStaticsId() {
        return staticsId;
    }
}
