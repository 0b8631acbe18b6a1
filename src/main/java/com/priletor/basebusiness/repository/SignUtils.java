package com.priletor.basebusiness.repository;

import com.calravo.core.utils.hash.HashUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The query of a signed business request: the common parameters and the request's own, with
 * "sign", the MD5 of all of them as key=value pairs in key order joined by "&".
 */
public class SignUtils {
    public static Map<String, String> sign(Map<String, String> params) {
        Map<String, String> query = new TreeMap<>(RequestParamsBuilder.buildCommonParams(params));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        query.put("sign", HashUtils.hash(text.toString()));
        return query;
    }
}
