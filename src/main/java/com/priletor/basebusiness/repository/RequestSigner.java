package com.priletor.basebusiness.repository;

import com.calravo.core.utils.hash.HashUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request: the query to send is the common one (account, platform, time) with "sign",
 * the MD5 of every query and body parameter as key=value sorted by key and joined with "&".
 */
public class RequestSigner {
    public static Map<String, String> sign(Map<String, String> params) {
        Map<String, String> query = RequestParamsBuilder.buildCommonParams(null);
        TreeMap<String, String> all = new TreeMap<>(query);
        if (params != null) {
            all.putAll(params);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        query.put("sign", HashUtils.hash(text.toString()));
        return query;
    }
}
