/*
 * Adds to ARouter's table the route "/material_h5/" in group "material_h5", opening
 * MaterialH5Activity with no typed parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.materialh5.MaterialH5Activity;

import java.util.Map;

/**
 * The routes of group "material_h5", as the route compiler would list them.
 */
public class ARouter$$Group$$material_h5 implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/material_h5/", RouteMeta.build(RouteType.ACTIVITY, MaterialH5Activity.class, "/material_h5/", "material_h5", null, -1, -2147483648));
    }
}
