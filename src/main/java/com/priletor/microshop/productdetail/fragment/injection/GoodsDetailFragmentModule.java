/*
 * Dagger-style module that meets the goods-detail tab view dependency by returning the
 * GoodsDetailFragment itself. GoodsDetailViewFactory calls it.
 */
package com.priletor.microshop.productdetail.fragment.injection;

import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

public class GoodsDetailFragmentModule {

    ProductDetailContract.ProductDetailTabView provideGoodsDetailView(GoodsDetailFragment fragment) {
        return fragment;
    }
}
