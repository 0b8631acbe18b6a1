/*
 * Serializes any object to a JSON string with a fresh default Gson.
 */
package com.tormedex.utils;

import com.google.gson.Gson;

public class JsonUtil {
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
