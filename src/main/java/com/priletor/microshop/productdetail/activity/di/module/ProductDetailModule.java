/*
 * Supplies ProductDetailActivity as the ProductDetailContract.ProductDetailView, so whatever needs
 * that view receives the activity instance itself.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;

public class ProductDetailModule {
    ProductDetailContract.ProductDetailView provideActivity(ProductDetailActivity productDetailActivity) {
        return productDetailActivity;
    }
}
