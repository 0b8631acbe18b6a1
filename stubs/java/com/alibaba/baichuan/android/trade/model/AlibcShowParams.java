/*
 * Keeps the options it is given; the client type starts as "taobao" until it is set.
 */
package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Baichuan trade SDK's show parameters. */
public class AlibcShowParams {
    private OpenType openType;
    private boolean needPush;
    private String clientType = "taobao";

    public AlibcShowParams(OpenType openType, boolean needPush) {
        this.openType = openType;
        this.needPush = needPush;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientType() {
        return clientType;
    }

    public OpenType getOpenType() {
        return openType;
    }
}
