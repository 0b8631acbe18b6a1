package com.priletor.core.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to and from the app's beans, by field name.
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
}
