/*
 * Adds to ARouter's table the provider route "/service/share" in group "service", served by
 * ShareServiceImpl, with no typed parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.thirdpart.ShareServiceImpl;

import java.util.Map;

/**
 * The routes of group "service", as the route compiler would list them.
 */
public class ARouter$$Group$$service implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/service/share", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/service/share", "service", null, -1, -2147483648));
    }
}
