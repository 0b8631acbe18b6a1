/*
 * Holds one page of second-level consumption lines taken from "pri.consumeSecondBeans";
 * isExistData tells whether the page has any line.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the second level of consumption records (281).
 */
public class ConsumeSecondBeanInfo extends BaseBean<ConsumeSecondBeanInfo> {
    public ArrayList<ConsumeSecondBean> consumeSecondBeans;

    @Override
    protected void parsePri(JSONObject pri) {
        consumeSecondBeans = list(pri, "consumeSecondBeans", ConsumeSecondBean.class);
    }

    /**
     * False both when the list was never filled (null) and when it is empty.
     */
    public boolean isExistData() {
        return consumeSecondBeans != null && !consumeSecondBeans.isEmpty();
    }
}
