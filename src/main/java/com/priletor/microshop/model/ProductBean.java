package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * A product as a reminder knows it.
 */
public class ProductBean implements Serializable {
    private String product_id;
    private String title;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
