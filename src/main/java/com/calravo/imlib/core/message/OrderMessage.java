/*
 * Builds an order card from a card's extra JSON. The CardMessage constructor parses that JSON into
 * native info, and this constructor copies the number, price, time and page out of it. The setters
 * can then replace any value, as MessageConverter does with the number and page from a server chat
 * part.
 */
package com.calravo.imlib.core.message;

/** An order card: number, price, time and page. */
public class OrderMessage extends CardMessage {
    private String orderNumber;
    private String orderPrice;
    private String orderTime;
    private String orderUrl;

    private OrderMessage(String extra) {
        super(extra);
        // When the extra JSON holds no native info, all four fields stay null.
        if (getNativeInfo() != null) {
            orderNumber = getNativeInfo().getOrderSn();
            // The order's price and page come from the native info's product fields, since it has
            // no order-specific ones.
            orderPrice = getNativeInfo().getProductPrice();
            orderTime = getNativeInfo().getOrderTime();
            orderUrl = getNativeInfo().getProductUrl();
        }
    }

    public static OrderMessage obtain(String extra) {
        return new OrderMessage(extra);
    }

    @Override
    public Type type() {
        return Type.ORDER;
    }

    @Override
    public String getContent() {
        // The order number doubles as the message text, so it appears in previews and in toString.
        return orderNumber;
    }

    @Override
    public String getUrl() {
        return orderUrl;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }
}
