package com.tormedex.templet;

import android.text.TextUtils;

/**
 * Names a store page by its channel's type and template: type "1" is the store's own channel
 * page ("nsc"), others go by their template.
 */
public class TempletUtils {
    public static String getTempletName(String type, String template) {
        if ("1".equals(type) || TextUtils.isEmpty(template)) {
            return "nsc";
        }
        return template;
    }
}
