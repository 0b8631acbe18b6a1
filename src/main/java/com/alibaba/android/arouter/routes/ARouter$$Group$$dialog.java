/*
 * Registers the ARouter route "/dialog/screenshot/activity" in group "dialog", opening
 * ScreenShotDialogActivity with one typed parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.screenshot.ScreenShotDialogActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "dialog", as the route compiler would list them.
 */
public class ARouter$$Group$$dialog implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The parameter "screenshot_share_url" is registered with type code 8, which ARouter uses
        // when it fills that extra on the started screen.
        Map<String, Integer> params = new HashMap<>();
        params.put("screenshot_share_url", 8);
        // Priority -1 and extra Integer.MIN_VALUE, as every route in these groups uses.
        atlas.put("/dialog/screenshot/activity", RouteMeta.build(RouteType.ACTIVITY, ScreenShotDialogActivity.class, "/dialog/screenshot/activity", "dialog", params, -1, -2147483648));
    }
}
