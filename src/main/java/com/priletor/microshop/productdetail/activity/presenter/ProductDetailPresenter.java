/*
 * Drives a product detail screen: the model loads the detail, onDetailLoaded stores it, builds the
 * tab pages and shows the content. There are always a product page first and a comments page last,
 * with a material page between them only when the button-style response lists "seller", so tab
 * positions shift; resolveTabIndex and trackTabClick allow for that. For customer chat,
 * setProductKey stores the key and starts a sales-division lookup. Its handlers open an order-type
 * chat when an order number came back and a product-type chat otherwise, both built by
 * buildCustomerData, which needs product and productKey set first. setPageSource starts the detail
 * load.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseBusinessPresenter;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.analytics.AnalyticsHelper;
import com.priletor.basebusiness.userlevel.UserLevelResponse;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.model.CustomerData;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductKeyBean;
import com.priletor.microshop.model.RequestDataBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailViewPagerAdapter;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The second type argument, a class of the same simple name from the qrfeedback package, is the
 * injected model; it is written with its full name because it clashes with this class's name.
 */
public class ProductDetailPresenter extends BaseBusinessPresenter<ProductDetailContract.ProductDetailView, com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter, BlankResponse> implements ProductDetailContract.ProductDetailActions {

    private static final String TAG = "c";
    /**
     * Set by the members injector from the same provider that also feeds the base class's
     * preference store.
     */
    @Inject
    PreferenceStore dataStore;
    //页面来源
    private String pageSource;
    /**
     * Set from the loaded detail in onDetailLoaded; setProductKey and both chat paths read it, so
     * they depend on the detail having loaded.
     */
    private ProductBean product;
    /**
     * Supplies the coupon, ad, track and statistics ids for the chat bundle; it is only set
     * through setProductKey, which ignores null.
     */
    private ProductKeyBean productKey;
    /**
     * Pager pages in tab order; setupTabs rebuilds this list together with tabTitles, so index i
     * of one matches index i of the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept apart from the list so resolveTabIndex can find the material page's position, which
     * exists only when the seller button is present.
     */
    private MaterialFragmentNew materialFragment;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Last loaded detail; hasSellerButton reads its button-style response.
     */
    private ProductDetailWrapBean detailWrap;

    @Override
    public void onDetailLoaded(ProductDetailWrapBean detailWrap) {
        // Stored before setupTabs runs because setupTabs calls hasSellerButton, which reads this
        // field rather than its argument.
        this.detailWrap = detailWrap;
        //基本数据
        ProductDetailBean productDetailBean = detailWrap.getProductDetailBean();
        this.product = productDetailBean.getData().getProduct();
        setupTabs(detailWrap);
        view.showContent();
    }

    @Override
    public void onTabSelected() {
        // Index 1 holds the material page when it exists and the comments page otherwise.
        view.selectTab(1);
    }

    /**
     * A null key is ignored, so any earlier key stays. Otherwise the key is stored and the
     * sales-division lookup starts; its handlers then decide which chat to open.
     */
    public void setProductKey(ProductKeyBean productKey) {
        if (productKey == null) {
            return;
        }
        this.productKey = productKey;
        model.loadSalesDivision(product.getProduct_id(), product.getShop_id());
    }

    @Override
    public void onSalesDivisionLoaded(SalesDivisionBean bean) {
        // Without the product or a host activity no chat can be built or launched, so the user
        // only gets a failure message.
        if (product == null || getHostActivity() == null) {
            showMessage("调用客服失败");
            return;
        }
        // An order number selects the order-type chat; for example, a response whose order has an
        // empty orderSn falls to the else branch and opens the product-type chat instead.
        if (bean != null && bean.getData() != null && bean.getData().getOrder() != null && !TextUtils.isEmpty(bean.getData().getOrder().getOrderSn())) {
            CustomerData customerData = buildCustomerData();
            // buildCustomerData has already shown a toast when it returns null.
            if (customerData == null) {
                return;
            }
            Bundle bundle = customerData.getBundle();

            JSONObject targetJson = new JSONObject();
            targetJson.put("targetId", customerData.getImTargetId());
            // sourceType "2" marks the order chat; openCustomerChat sends "1" for the product
            // chat.
            targetJson.put("sourceType", "2");
            targetJson.put("businessType", "meiriyituan");

            bundle.putString("template", "NATIVE_CUSTOMER");
            bundle.putString("query", targetJson.toJSONString());
            bundle.putString("message_type", "order");

            bundle.putString("orderTime", bean.getData().getOrder().getAddTime());
            // order_sn and order_number carry the same order number, and the fee becomes a string
            // by concatenation with "".
            bundle.putString("order_sn", bean.getData().getOrder().getOrderSn());
            bundle.putString("order_number", bean.getData().getOrder().getOrderSn());
            bundle.putString("good_prices", "" + bean.getData().getOrder().getOrderFee());
            bundle.putString("good_link", bean.getData().getOrder().getOrderUrl());

            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running chat activity forward
            // instead of stacking a new one.
            ARouter.getInstance().build("/native_customer/").withFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).with(bundle).navigation(getHostActivity());
        } else {
            openCustomerChat();
        }
    }

    @Override
    public void onProductDetailFailed() {
        showMessage("商品加载失败");
    }

    /** Without the order the chat opens on the product. */
    @Override
    public void onSalesDivisionFailed() {
        openCustomerChat();
    }

    /**
     * Product-type chat: the same bundle base as the order path, but with sourceType "1",
     * message_type "product", and the product's sales price and share URL in place of the order
     * fields.
     */
    @Override
    public void openCustomerChat() {
        CustomerData customerData = buildCustomerData();
        if (customerData == null) {
            return;
        }
        Bundle bundle = customerData.getBundle();

        JSONObject targetJson = new JSONObject();
        targetJson.put("targetId", customerData.getImTargetId());
        targetJson.put("sourceType", "1");
        targetJson.put("businessType", "meiriyituan");

        bundle.putString("template", "NATIVE_CUSTOMER");
        bundle.putString("query", targetJson.toJSONString());
        bundle.putString("message_type", "product");

        bundle.putString("good_prices", product.getSales_price());
        bundle.putString("good_link", product.getShare_url());

        ARouter.getInstance().build("/native_customer/").withFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).with(bundle).navigation(getHostActivity());
    }

    /**
     * Collects the shop contact data and the product and tracking bundle that both chat paths
     * share. Any exception inside, such as null shop info, a null productKey or an empty
     * head-image list, is caught and becomes a toast and a null return, so callers must check for
     * null.
     */
    private CustomerData buildCustomerData() {
        CustomerData customerData = new CustomerData();
        try {
            customerData.setQqNumbers(product.getShop_info().getService_qq());
            customerData.setShopId(product.getShop_id());
            customerData.setDescription("");
            Bundle bundle = new Bundle();
            bundle.putString("couponId", productKey.getCouponId());
            bundle.putString("adId", productKey.getAdId());               //广告id 数据埋点
            bundle.putString("trackId", productKey.getTrackId());        //轨迹id 数据埋点
            bundle.putInt("static_id", productKey.getStaticsId());

            bundle.putBoolean("isNeedVersion", false);
            // Only the first head image is sent; an empty list throws and lands in the catch.
            bundle.putString("image_url", product.getImage_urls_head().get(0));
            bundle.putString("good_name", product.getTitle());
            bundle.putInt("good_count", 0);
            bundle.putString("productId", product.getProduct_id());
            bundle.putString("version", "" + product.getVersion());
            bundle.putBoolean("auto_send_transfer_msg", true);
            bundle.putString("shopId", product.getShop_id());
            customerData.setBundle(bundle);

            customerData.setWapCustomerUrl(product.getShop_info().getChat_url());
            // The native chat id is preferred; when it is empty, the shop id serves as the chat
            // target.
            if (!TextUtils.isEmpty(product.getShop_info().getChat_native())) {
                customerData.setImTargetId(product.getShop_info().getChat_native());
            } else {
                customerData.setImTargetId(product.getShop_id());
            }
            customerData.setUseCustomerType(product.getShop_info().getService_type());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showResource(getHostActivity(), R.string.biz_call_failed);
            return null;
        }
        return customerData;
    }

    /**
     * Clears and refills both lists, so a second call replaces the pages rather than appending to
     * them. The result is 2 tabs, or 3 when hasSellerButton is true.
     */
    public void setupTabs(ProductDetailWrapBean detailWrap) {
        if (!CollectionUtils.isEmpty(fragments)) {
            fragments.clear();
            tabTitles.clear();
        }
        //基本数据
        ProductDetailBean productDetailBean = detailWrap.getProductDetailBean();
        if (view != null) {
            // The view's coupon id is written into the detail bean before the wrapper goes into
            // the bundle, so the product page receives it.
            productDetailBean.setCouponId(view.getCouponId());
        }
        //广告id和轨迹id
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_data", detailWrap);
        if (view != null) {
            bundle.putString("ad_id", view.getAdId());
            bundle.putString("track_id", view.getTrackId());
            bundle.putString("template_query", view.getTemplateQuery());
        }

        //商品
        tabTitles.add("商品");
        fragments.add(GoodsDetailFragment.newInstance(bundle));
        //素材
        if (hasSellerButton()) {
            tabTitles.add("素材");
            // The empty title is kept when any link in the chain to the product title is missing
            // or the title is empty.
            String materialTitle = "";

            if (detailWrap != null
                    && detailWrap.getProductDetailBean() != null
                    && detailWrap.getProductDetailBean().getData() != null
                    && detailWrap.getProductDetailBean().getData().getProduct() != null
                    && !StringUtils.isEmpty(detailWrap.getProductDetailBean().getData().getProduct().getTitle())) {
                materialTitle = detailWrap.getProductDetailBean().getData().getProduct().getTitle();
            }
            // Besides the ids, the material page gets the uid stored under "cck_uid" in shared
            // preferences ("" if absent) and whether the bound user is at seller level.
            materialFragment = MaterialFragmentNew.newInstance(pageSource,
                    view == null ? "" : view.getAdId(),
                    view == null ? "" : view.getTrackId(),
                    SharedPrefs.getString(getContext(), "cck_uid", ""),
                    materialTitle,
                    isSellerLevel(detailWrap.getBindResponse()),
                    product);
            fragments.add(materialFragment);
        }


        //评价
        tabTitles.add("评价");
        fragments.add(ProductCommentFragment.newInstance(pageSource, productDetailBean.getData().getFaillist()));

        // The adapter is created only after both lists are complete, so its page count matches the
        // titles.
        ProductDetailViewPagerAdapter mDetailViewPagerAdapter = new ProductDetailViewPagerAdapter(view.getActivity().getSupportFragmentManager(), fragments);
        view.setPagerAdapter(mDetailViewPagerAdapter);

        view.setTabTitles(tabTitles);

        if (view != null) {
            view.onTabsReady();
        }

    }

    /**
     * Relies on setupTabs always putting the product page at index 0; before any tabs exist it
     * does nothing.
     */
    public void reloadGoodsFragment() {
        if (!CollectionUtils.isEmpty(fragments) && fragments.get(0) instanceof GoodsDetailFragment) {
            ((GoodsDetailFragment) fragments.get(0)).refresh();
        }
    }


    /**
     * True only when the level status is 1 and the role type is 1 or 2; for example, status 1 with
     * role 3 gives false, and so does missing level info.
     */
    private boolean isSellerLevel(UserLevelResponse response) {
        if (response == null || response.getData() == null) {
            return false;
        }
        if (response.getData().getLevel_info() != null
                && response.getData().getLevel_info().getLevel_status() == 1
                && (response.getData().getLevel_info().getUser_role_type() == 1
                || response.getData().getLevel_info().getUser_role_type() == 2)) {
            return true;
        }
        return false;
    }

    /**
     * The source is stored before the load, so the tabs built after the detail arrives can pass it
     * to the material and comment pages. Without an injected model no load starts.
     */
    public void setPageSource(String pageSource, String productId) {
        this.pageSource = pageSource;

        if (model != null) {
            model.loadProductDetail(productId, view.getAdId());
        }
    }

    /**
     * Identifies the page by its type rather than its index, since the material tab moves the
     * comments page from 1 to 2. Positions at or past the page count are ignored.
     */
    public void trackTabClick(int position) {
        if (fragments == null || position >= fragments.size()) {
            return;
        }
        Fragment f = fragments.get(position);
        if (f instanceof GoodsDetailFragment) {
            AnalyticsHelper.onEvent(getContext(), "detail_product_click");
        } else if (f instanceof MaterialFragmentNew) {
            AnalyticsHelper.onEvent(getContext(), "detail_material_click");
            StatisticManager.getInstance().trackEvent("detail_material", "show");
        } else if (f instanceof ProductCommentFragment) {
            AnalyticsHelper.onEvent(getContext(), "detail_comment_click");
            // The comment page event needs the view for its ad and track ids; a null or empty
            // pageSource is sent as "".
            if (view != null) {
                StatisticManager.getInstance().trackPageEvent("detail_app", "comment", view.getAdId(),
                        StringUtils.isEmpty(pageSource) ? "" :
                                pageSource, view.getTrackId());
            }
        }
    }

    public RequestDataBean getRequestData() {
        return model.getRequestData();
    }

    /**
     * True when any entry of the button list equals "seller"; a missing response, missing data or
     * an empty list gives false, and empty entries are skipped.
     */
    public boolean hasSellerButton() {
        if (detailWrap == null
                || detailWrap.getButtonStyleResponse() == null
                || !detailWrap.getButtonStyleResponse().hasData()) {
            return false;
        }
        ButtonStyleResponse.ButtonStyleResponseData data = detailWrap.getButtonStyleResponse().getData();
        if (data == null) {
            return false;
        }
        List<String> button = data.getButton();
        if (CollectionUtils.isEmpty(button)) {
            return false;
        }
        for (String str : button) {
            if (StringUtils.isEmpty(str)) {
                continue;
            }
            if ("seller".equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a requested tab to a real page index. Index 1 means the material page: with three tabs
     * it gives 1, and when the current list has no material page it gives 0 rather than the
     * comments page. No pages, or an index at or past the count, also give 0; other indices pass
     * through unchanged.
     */
    public int resolveTabIndex(int index) {
        if (CollectionUtils.isEmpty(fragments) || index >= fragments.size()) {
            return 0;
        }
        if (index == 1) {
            if (fragments.contains(materialFragment)) {
                return fragments.indexOf(materialFragment);
            } else {
                return 0;
            }
        }
        return index;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to every page, so each fragment decides for itself whether the
        // request code concerns it.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
