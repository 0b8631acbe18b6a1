/*
 * Adds to ARouter's table the route "/product/detail" in group "product", opening
 * ProductDetailActivity with no typed parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import java.util.Map;

/**
 * The routes of group "product", as the route compiler would list them.
 */
public class ARouter$$Group$$product implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/product/detail", RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity.class, "/product/detail", "product", null, -1, -2147483648));
    }
}
