/*
 * Defines the two sides of the product page. ProductDetailActivity implements the view side:
 * showing content, switching tabs, reading the page's ids, and receiving the pager adapter and tab
 * titles. The actions side is what the loader and the tabs call back into: loading state, the
 * product's detail and its sales division, each with a failure path, then the material tab and the
 * customer chat.
 */
package com.priletor.microshop.productdetail.activity.view;

import android.support.v4.app.FragmentActivity;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailViewPagerAdapter;

import java.util.List;

/**
 * The product detail page: its screen, and its presenter as the loader and the tabs report to it.
 */
public interface ProductDetailContract {
    /**
     * The view also offers its hosting activity, so that helpers can start screens from it.
     */
    interface ProductDetailView extends BaseContract.View {
        void showContent();

        void selectTab(int index);

        String getCouponId();

        String getAdId();

        String getTrackId();

        String getTemplateQuery();

        FragmentActivity getActivity();

        void setPagerAdapter(ProductDetailViewPagerAdapter adapter);

        void setTabTitles(List<String> titles);

        /**
         * Called after setPagerAdapter and setTabTitles, to build the indicator from them.
         */
        void onTabsReady();
    }

    interface ProductDetailActions {
        void showLoading();

        void hideLoading();

        /**
         * Called when the product has loaded; a failed load calls onProductDetailFailed instead.
         */
        void onDetailLoaded(ProductDetailWrapBean wrapBean);

        void onProductDetailFailed();

        /**
         * Called when the sales division has loaded, with onSalesDivisionFailed as its failure
         * path.
         */
        void onSalesDivisionLoaded(SalesDivisionBean bean);

        void onSalesDivisionFailed();

        /** Shows the material tab. */
        void onTabSelected();

        void openCustomerChat();
    }
}
