package com.priletor.microshop.productdetail.activity.domain;

import java.io.Serializable;

/**
 * A product's QR promotion: the picture to share, with the product's QR code on it.
 */
public class QRData implements Serializable {
    private String shareImg;

    public String getShareImg() {
        return shareImg;
    }
}
