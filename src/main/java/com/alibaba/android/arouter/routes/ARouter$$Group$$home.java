package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.main.MainActivity;

import java.util.Map;

/**
 * The routes of group "home", as the route compiler would list them.
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/home/", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/", "home", null, -1, -2147483648));
    }
}
