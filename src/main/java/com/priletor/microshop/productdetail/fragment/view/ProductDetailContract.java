/*
 * Groups the goods tab's view, which GoodsDetailFragment implements and ProductDetailPresenter
 * drives, with the callbacks that report coupon loading and receiving.
 */
package com.priletor.microshop.productdetail.fragment.view;

import com.priletor.basebusiness.mvp.BusinessContract;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ProductTabItemBean;
import com.priletor.microshop.productdetail.fragment.domain.CouponData;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;

import java.util.List;
import java.util.Map;

/**
 * The goods tab: its screen, and what its model reports about coupons.
 */
public interface ProductDetailContract {
    /**
     * Event source, page and extra identify the page for the presenter's events.
     */
    interface ProductDetailTabView extends BusinessContract.BaseView {
        void showProduct(ProductBean product);

        void showCoupon(CouponData.CouponBean coupon);

        void onCouponReceived();

        void showMessage(String message);

        void showSoldOut();

        void showProductStatus(ProductStatusResponse.ProductStatusData status);

        void showCartButtons(ProductBean product);

        void showCartButtonsWithSeller(ProductBean product);

        void showBuyButton(ProductBean product);

        void showBuyButtonWithSeller(ProductBean product);

        void showNotStarted(ProductBean product);

        void showNotStartedWithSeller(ProductBean product);

        void showNotInTgPeriod(ProductBean product);

        void refresh();

        void showTabs(List<ProductTabItemBean> tabs);

        /** Keeps the chosen SKU; the view then shows it. */
        ProductDetailTabView updateSkuSelection(Map<String, String> selectedAttrs, int buyNum);

        void showSelectedAttrs(List<String> attrKeys, Map<String, String> selectedAttrs);

        void showMaterials(List<MaterialItemBean> materials);

        String getEventSource();

        String getEventPage();

        String getEventExtra();
    }

    /**
     * Coupon results: loaded, received for a given coupon id, or failed with a message.
     */
    interface ProductDetailView {
        void onCouponLoaded(CouponResponse couponResponse);

        void onCouponReceived(CouponResponse couponResponse, String couponId);

        void onCouponReceiveFailed(String message);
    }
}
