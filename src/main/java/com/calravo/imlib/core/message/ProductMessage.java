/*
 * Builds a product card from a card's extra JSON, copying the name, price and page out of the
 * native info that the CardMessage constructor parsed. The setters can replace them afterwards.
 */
package com.calravo.imlib.core.message;

/** A product card: name, price and page. */
public class ProductMessage extends CardMessage {
    private String productName;
    private String productPrice;
    private String productUrl;

    private ProductMessage(String extra) {
        super(extra);
        // Without native info, the three fields stay null until they are set.
        if (getNativeInfo() != null) {
            productName = getNativeInfo().getProductName();
            productPrice = getNativeInfo().getProductPrice();
            productUrl = getNativeInfo().getProductUrl();
        }
    }

    public static ProductMessage obtain(String extra) {
        return new ProductMessage(extra);
    }

    @Override
    public Type type() {
        return Type.PRODUCT;
    }

    @Override
    public String getContent() {
        // The product name is the message text, so it appears in previews and in toString.
        return productName;
    }

    @Override
    public String getUrl() {
        return productUrl;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
