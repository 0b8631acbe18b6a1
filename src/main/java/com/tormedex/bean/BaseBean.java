package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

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

    /**
     * The list under the key in "pri", each entry read by field name (empty when absent).
     */
    protected static <E> ArrayList<E> list(JSONObject pri, String key, Class<E> type) {
        ArrayList<E> list = new ArrayList<>();
        JSONArray array = pri.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new Gson().fromJson(array.optJSONObject(i).toString(), type));
        }
        return list;
    }
}
