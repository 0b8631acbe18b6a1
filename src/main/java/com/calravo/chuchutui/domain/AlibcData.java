/*
 * A mutable bean: it holds the open type, the two affiliate ids, the client type, the link, the
 * page, an id, an order status and a flag for showing all orders. Nothing is checked, and every
 * getter returns the stored value except getOpenType().
 */
package com.calravo.chuchutui.domain;

import com.alibaba.baichuan.android.trade.model.OpenType;

/**
 * A page's "alibcTrade" call: which Taobao page to open (a link, the cart, an item, a shop or the
 * orders), how, and the affiliate ids.
 */
public class AlibcData {
    /**
     * May stay null; getOpenType() replaces null with Auto.
     */
    private OpenType openType;
    private String pid;
    private String adzoneid;
    private String clientType;
    private String taoke_url;
    private String page;
    private String id;
    /**
     * An int, so it is 0 when it is never set.
     */
    private int order_status;
    /**
     * False unless it is set.
     */
    private boolean show_all_order;

    public OpenType getOpenType() {
        // A call that names no open type therefore gets OpenType.Auto.
        return openType == null ? OpenType.Auto : openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAdzoneid() {
        return adzoneid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getTaoke_url() {
        return taoke_url;
    }

    public void setTaoke_url(String taoke_url) {
        this.taoke_url = taoke_url;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public boolean isShow_all_order() {
        return show_all_order;
    }

    public void setShow_all_order(boolean show_all_order) {
        this.show_all_order = show_all_order;
    }
}
