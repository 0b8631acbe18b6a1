package com.calravo.core.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON reading with Gson.
 */
public class JsonUtils {

    /**
     * The object read from json, or null when json is empty or does not parse into cls.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
