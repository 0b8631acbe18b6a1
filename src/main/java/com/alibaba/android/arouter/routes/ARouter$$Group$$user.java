/*
 * Adds the three account screens of group "user" to ARouter's table: log-in, confirming a
 * recommending person, and editing that person. None takes typed parameters, and each has priority
 * -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.account.activity.ConfirmRecPersonActivity;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.activity.UpdateRecPersonActivity;

import java.util.Map;

/**
 * The routes of group "user", as the route compiler would list them.
 */
public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The paths are the keys of the atlas, so a second route put under the same path would
        // replace the earlier one.
        atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, -2147483648));
        atlas.put("/user/recommend", RouteMeta.build(RouteType.ACTIVITY, ConfirmRecPersonActivity.class, "/user/recommend", "user", null, -1, -2147483648));
        atlas.put("/user/edit_recommend", RouteMeta.build(RouteType.ACTIVITY, UpdateRecPersonActivity.class, "/user/edit_recommend", "user", null, -1, -2147483648));
    }
}
