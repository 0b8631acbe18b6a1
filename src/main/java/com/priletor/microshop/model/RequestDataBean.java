package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The parameters a product detail hands on to the requests made from it.
 */
public class RequestDataBean implements Serializable {
    private Map<String, Object> params;
    private String oversea_type;

    /** How an oversea product ships, e.g. "BINGGO". */
    public String getOversea_type() {
        return oversea_type;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
