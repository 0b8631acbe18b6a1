package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.webview.activity.WebViewActivity;

import java.util.Map;

/**
 * The routes of group "web", as the route compiler would list them.
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/web/", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/web/", "web", null, -1, -2147483648));
    }
}
