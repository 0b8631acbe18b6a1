/*
 * Holds one page of third-level consumption lines taken from "pri.consumeThirdBeans"; isExistData
 * tells whether the page has any line.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the third level of consumption records (282).
 */
public class ConsumeThirdBeanInfo extends BaseBean<ConsumeThirdBeanInfo> {
    public ArrayList<ConsumeThirdBean> consumeThirdBeans;

    @Override
    protected void parsePri(JSONObject pri) {
        consumeThirdBeans = list(pri, "consumeThirdBeans", ConsumeThirdBean.class);
    }

    /**
     * False both when the list was never filled (null) and when it is empty.
     */
    public boolean isExistData() {
        return consumeThirdBeans != null && !consumeThirdBeans.isEmpty();
    }
}
