/*
 * Declares the two view roles a group-buying product list screen offers its presenter.
 * ProductListView hands over its paging footer and takes pages of items to replace or extend the
 * list. ResultView takes product lists, share material, share copy with account data, mini-program
 * code data, loading and error signals, and a load-complete callback.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.core.widget.recyclerview.footerview.LoadingFooter;
import com.calravo.chuchutui.groupbuying.bean.GroupProductItemBean;
import com.calravo.chuchutui.groupbuying.bean.GroupProductListResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupShareDataWrapBean;
import com.calravo.chuchutui.groupbuying.bean.ShareProductListResponse;

import java.util.List;

public interface GroupProductListContract {
    interface ProductListView extends BaseContract.BaseView {

        /**
         * Gives the presenter the footer that shows paging state; the fragment returns its
         * FooterLoadingView, so the same footer instance is reused for every page.
         */
        LoadingFooter showLoading();

        /**
         * With append false, itemBeans replaces what is shown; with append true, it is added after
         * the current items.
         */
        void showItems(List<GroupProductItemBean> itemBeans, boolean append);
    }

    interface ResultView extends BaseContract.DataView<GroupProductListResponse> {
        /**
         * 展示商品列表信息
         * @param data
         */
        void showProductList(com.calravo.chuchutui.groupbuying.bean.GroupProductListResponse data);

        /**
         * 展示分享素材列表信息
         * @param data
         */
        void showShareProductList(ShareProductListResponse data);

        /**
         * 获取分享文案和公众号信息
         * @param list
         */
        void showShareData(GroupShareDataWrapBean list);

        /**
         * 获取素材小程序码
         * @param data
         */
        void showMaterialMinp(com.priletor.microshop.model.MaterialMinpResponse.MaterialMinpData data);

        /**
         * 展示加载对话框
         */
        void showLoading();

        /**
         * 隐藏加载对话框
         */
        void hideLoading();

        /**
         * 展示错误提示
         * @param msg
         */
        void showMessage(String msg);

        /**
         * Receives the raw Throwable, unlike showMessage, which takes text that is ready to
         * display.
         */
        void showError(Throwable e);

        void onLoadComplete();
    }
}
