/*
 * Adds to ARouter's table the route "/upload_image/" in group "upload_image", opening
 * UploadImageActivity with no typed parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchutui.upload.UploadImageActivity;

import java.util.Map;

/**
 * The routes of group "upload_image", as the route compiler would list them.
 */
public class ARouter$$Group$$upload_image implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/upload_image/", RouteMeta.build(RouteType.ACTIVITY, UploadImageActivity.class, "/upload_image/", "upload_image", null, -1, -2147483648));
    }
}
