package com.priletor.microshop.model;

import android.os.Bundle;

/**
 * What the customer-service chat of a shop is opened with: the chat's target, the shop, its QQ and
 * web chat, and the arguments of the chat screen.
 */
public class CustomerData {
    private String qqNumbers;
    private String shopId;
    private String description;
    private Bundle bundle;
    private String wapCustomerUrl;
    private String imTargetId;
    private String useCustomerType;

    public void setQqNumbers(String qqNumbers) {
        this.qqNumbers = qqNumbers;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setWapCustomerUrl(String wapCustomerUrl) {
        this.wapCustomerUrl = wapCustomerUrl;
    }

    public String getImTargetId() {
        return imTargetId;
    }

    public void setImTargetId(String imTargetId) {
        this.imTargetId = imTargetId;
    }

    public void setUseCustomerType(String useCustomerType) {
        this.useCustomerType = useCustomerType;
    }
}
