/*
 * Holds a coupon answer. When loading a product's coupon, the nested bean is filled; when
 * answering a receipt, only the top-level id is.
 */
package com.priletor.microshop.productdetail.fragment.domain;

import java.io.Serializable;

/**
 * A product's coupon, or (answering a receipt) the id of the coupon received.
 */
public class CouponData implements Serializable {
    /**
     * The id of the coupon received.
     */
    private String id;
    private CouponBean coupon;

    public String getId() {
        return id;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    /**
     * The coupon's numeric id, its title, and whether this user has already received it.
     */
    public static class CouponBean implements Serializable {
        private long id;
        private String title;
        private boolean received;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isReceived() {
            return received;
        }
    }
}
