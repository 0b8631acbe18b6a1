package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The public part ("pub") of each server answer: status ("0" is success) and message.
 */
public class PublicResBean implements Serializable {
    private String status;
    private String msg;

    public PublicResBean parseJSON(JSONObject pub) {
        if (pub != null) {
            status = pub.optString("status", null);
            msg = pub.optString("msg", null);
        }
        return this;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
