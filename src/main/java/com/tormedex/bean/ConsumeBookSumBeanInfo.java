/*
 * Holds one page of first-level consumption lines taken from "pri.consumeSumBeans"; isExistData
 * tells whether the page has any line.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the first level of consumption records (280).
 */
public class ConsumeBookSumBeanInfo extends BaseBean<ConsumeBookSumBeanInfo> {
    public ArrayList<ConsumeBookSumBean> consumeSumBeans;

    @Override
    protected void parsePri(JSONObject pri) {
        consumeSumBeans = list(pri, "consumeSumBeans", ConsumeBookSumBean.class);
    }

    /**
     * False both when the list was never filled (null) and when it is empty.
     */
    public boolean isExistData() {
        return consumeSumBeans != null && !consumeSumBeans.isEmpty();
    }
}
