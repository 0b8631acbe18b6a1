package com.tormedex.bean;

import com.google.gson.Gson;

/**
 * Where the pay component is downloaded from, and its time stamp.
 */
public class PayDexBeanInfo {
    public String payDexUrl;
    public String payDexTime;

    public String toJSONString() {
        return new Gson().toJson(this);
    }
}
