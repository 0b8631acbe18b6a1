package com.priletor.microshop.productdetail.activity.view;

import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.SalesDivisionBean;

/**
 * The product detail page as its loader reports to it.
 */
public interface ProductDetailContract {
    interface ProductDetailActions {
        void showLoading();

        void hideLoading();

        void onProductDetailLoaded(ProductDetailWrapBean wrapBean);

        void onProductDetailFailed();

        void onSalesDivisionLoaded(SalesDivisionBean bean);

        void onSalesDivisionFailed();
    }
}
