package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A server answer: its public part ("pub") and its own data ("pri"), which each bean reads in
 * parsePri.
 */
public class BaseBean<T extends BaseBean> implements Serializable {
    public PublicResBean publicBean;

    @SuppressWarnings("unchecked")
    public T parseJSON(JSONObject json) {
        publicBean = new PublicResBean().parseJSON(json.optJSONObject("pub"));
        JSONObject pri = json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return (T) this;
    }

    protected void parsePri(JSONObject pri) {
    }

    public PublicResBean getPublicBean() {
        return publicBean;
    }

    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }
}
