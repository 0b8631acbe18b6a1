/*
 * Carries the values a product or order card shows and the page it opens. It is Serializable, so
 * it can travel in a Bundle or an Intent extra. It reaches a card as the native_info of an
 * ImageTextContent serialized to JSON. For orders, SendOrderDialogFragment fills productName,
 * productPrice, productUrl, jumpUrl, orderSn and orderTime, putting the same order page in both
 * addresses.
 */
package com.calravo.imlib.ui.bean;

import java.io.Serializable;

/**
 * What a product or order card shows: its kind (message type "product" or "order"), the product's
 * name, price, picture and type, the order's number and time, and the page it opens.
 */
public class NativeInfo implements Serializable {
    /**
     * SendOrderDialogFragment sets "order" here.
     */
    private String messageType;
    private String productName;
    private String productPrice;
    /**
     * OrderMessage and ProductMessage both read their page from this field.
     */
    private String productUrl;
    private String productImage;
    /**
     * A primitive, so it is 0 when never set.
     */
    private int productType;
    private String orderSn;
    private String orderTime;
    /**
     * The page that ChatActivity.showNativeInfo opens; nothing opens when it is empty.
     */
    private String jumpUrl;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
