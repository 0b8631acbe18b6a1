package com.priletor.basebusiness.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a page template the server names into a route: a route itself ("/...") stays, a known
 * template gets its route, anything else the given default.
 */
public class RouterMapper {
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("WEB", "/web/");
        ROUTES.put("HOME", "/home/");
        ROUTES.put("LOGIN", "/user/login");
        ROUTES.put("UPLOAD_IMAGE", "/upload_image/");
        ROUTES.put("PRODUCT_DETAIL", "/product/detail");
    }

    public static String getRouterPath(String template, String defaultPath) {
        if (TextUtils.isEmpty(template)) {
            return defaultPath;
        }
        if (template.startsWith("/")) {
            return template;
        }
        String path = ROUTES.get(template);
        return path == null ? defaultPath : path;
    }
}
