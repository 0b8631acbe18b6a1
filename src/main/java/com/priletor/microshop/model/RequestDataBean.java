package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The parameters a product detail hands on to the requests made from it.
 */
public class RequestDataBean implements Serializable {
    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }
}
