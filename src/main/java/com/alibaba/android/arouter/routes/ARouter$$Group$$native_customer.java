/*
 * Adds to ARouter's table the route "/native_customer/" in group "native_customer", opening
 * ChatActivity with no typed parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.imlib.ui.chat.ChatActivity;

import java.util.Map;

/**
 * The routes of group "native_customer", as the route compiler would list them.
 */
public class ARouter$$Group$$native_customer implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/native_customer/", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/native_customer/", "native_customer", null, -1, -2147483648));
    }
}
