package com.priletor.basebusiness.repository;

import com.alibaba.fastjson.JSON;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The query every business request sends: the account (uid, token), the platform and the time;
 * a request's own parameters go along as JSON under its name.
 */
public class RequestParamsBuilder {
    public static Map<String, String> buildCommonParams(Map<String, ?> params) {
        Map<String, String> query = new HashMap<>();
        if (AppComponent.getInstance() != null) {
            query.put("uid", AccountManager.getUid());
            query.put("token", AccountManager.getToken());
        }
        query.put("platform", "android");
        query.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                query.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return query;
    }

    /** The common query with the request's own parameters beside it. */
    public static Map<String, String> build(Map<String, String> params) {
        return buildCommonParams(params);
    }

    public static Map<String, String> build(String name, Map<String, Object> params) {
        Map<String, String> query = buildCommonParams(null);
        query.put(name, JSON.toJSONString(params == null ? new HashMap<String, Object>() : params));
        return query;
    }
}
