package com.priletor.basebusiness.route;

import com.priletor.basebusiness.router.RouterMapper;

/**
 * The template-to-route rule under the name the web fragment uses.
 */
public class RouteUtils {
    public static String buildPath(String template, String defaultPath) {
        return RouterMapper.getRouterPath(template, defaultPath);
    }
}
