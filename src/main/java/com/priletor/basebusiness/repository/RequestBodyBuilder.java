package com.priletor.basebusiness.repository;

import com.priletor.core.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The form of an api.php request: one field "data" that holds the parameters and the method as
 * JSON.
 */
public class RequestBodyBuilder {

    public static Map<String, String> build(String method, Map<String, Object> params) {
        Map<String, Object> data = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        data.put("method", method);
        Map<String, String> body = new HashMap<>();
        body.put("data", JsonUtils.toJson(data));
        return body;
    }
}
