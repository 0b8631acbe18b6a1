package com.priletor.core.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;

/**
 * JSON to and from the app's beans: by field name (Gson) for fromJson/toJson, by property
 * (fastjson) for the parse methods; text that is empty or not the JSON asked for gives null.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * The bean that the text holds, or null when the text is empty or not such JSON.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json, JSONObject.class);
    }

    public static Map<String, String> parseMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<java.util.HashMap<String, String>>() {
            });
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
