/*
 * A plain holder with a getter and a setter for each of its five fields, all strings. alert is
 * therefore compared as text, and time must be parsed before it can be used as milliseconds.
 * Nothing here checks the values, so any string the page sends is kept as it is.
 */
package com.priletor.microshop.materialcalendar;

/**
 * A page's "writeNativeCalendar" call: alert "1" adds a reminder for the product at time (ms),
 * "-1" removes it.
 */
public class WebMaterialCalendarData {
    private String alert;
    private String productId;
    private String productTitle;
    private String time;
    private String query;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
