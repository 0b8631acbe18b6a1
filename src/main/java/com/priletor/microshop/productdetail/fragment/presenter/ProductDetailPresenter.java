/*
 * Drives the product detail tab by turning product, status, button-style, coupon and material
 * responses into calls on the tab view: product, buttons, coupon, tabs and material list.
 * renderProductDetail is the main entry. It stores the wrapper and its product in fields that
 * isOversea2, isBinggo, isNotStarted and isNotTgPeriod read later, so those answers reflect the
 * last rendered wrapper. Coupon work goes through the model, and its results come back through
 * onCouponLoaded, onCouponReceived and onCouponReceiveFailed. Material lists are fetched with a
 * MaterialRequest built here, whose callback feeds showMaterials. Many methods quietly return when
 * the view, model or data they need is missing.
 */
package com.priletor.microshop.productdetail.fragment.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.mvp.BusinessPresenter;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.priletor.basebusiness.router.RouterMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.analytics.AnalyticsHelper;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.model.MaterialMinpResponse;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ProductTabItemBean;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialFooterItem;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialItemDelegate;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialSingleItem;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;
import com.priletor.microshop.productdetail.fragment.domain.CouponData;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.model.ProductDetailModel;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialData;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialRequest;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract.ProductDetailTabView;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract.ProductDetailView;
import com.priletor.microshop.sku.bean.SerializableMap;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.string.StringUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ProductDetailPresenter extends BusinessPresenter<ProductDetailTabView, ProductDetailModel, ProductDetailBean> implements ProductDetailView {

    /**
     * Set by renderProductDetail before its contents are checked. isOversea2, isBinggo and
     * isNotStarted check the nested data for null before reading it.
     */
    public ProductDetailWrapBean productDetailWrap;
    /**
     * Last product detail accepted by handleProductDetail or renderProductDetail; onShopClicked
     * reads the shop id and brand link from it.
     */
    ProductDetailBean productDetailBean;
    UrlConfig retrofit;
    protected PreferenceStore cache;
    private String tag = ProductDetailPresenter.class.getSimpleName();


    @Override
    public void onSuccess(ProductDetailBean productDetailBean) {
        super.onSuccess(productDetailBean);

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

    }

    /**
     * Null or data-less responses are ignored and the previous productDetailBean is kept.
     * Otherwise the bean is stored even when its product is null, and in that case nothing is
     * shown.
     */
    public void handleProductDetail(ProductDetailBean productDetailBean) {
        if (productDetailBean  == null || !productDetailBean.hasData()){
            return ;
        }
        this.productDetailBean = productDetailBean ;
        ProductBean productBean = productDetailBean.getData().getProduct() ;
        if (productBean != null) {
            showProduct(productBean);
        }
    }

    /**
     * Product last shown or rendered; isNotTgPeriod reads it.
     */
    private ProductBean productBean ;
    /**
     * Returns before storing when no view is attached, so productBean only changes here while a
     * view exists.
     */
    private void showProduct(ProductBean productBean) {
        if(view == null || productBean == null)
            return;

        this.productBean = productBean ;
        view.showProduct(productBean);

    }


    /**
     * 更多按钮点击事件
     */
    public void onMoreClicked() {
        // The dialog and the statistic event both happen only when the hosting activity is a
        // ProductDetailActivity.
        if (getActivity() instanceof ProductDetailActivity) {
            ((ProductDetailActivity) getActivity()).showMoreDialog();
            StatisticManager.getInstance().onEvent("detail_goods", "more");
        }
    }

    /**
     * 品牌主页按钮点击事件
     */
    public void onShopClicked() {
        // All statistics and navigation happen only when a loaded product has a non-blank shop id;
        // the page opened is the shop brand's jump URL.
        if(productDetailBean!=null
                && productDetailBean.hasData()
                && productDetailBean.getData().getProduct()!=null
                && !StringUtils.isBlank(productDetailBean.getData().getProduct().getShop_id())){


            AnalyticsHelper.onEvent(getContext(),"detail_shop_click");
            StatisticManager.getInstance().onEvent("detail_goods", "shop");

            if(view != null) {
                // The detail_app event carries the view's source, page and extra values, so it is
                // sent only while a view is attached.
                StatisticManager.getInstance().onEvent("detail_app", "shop", view.getEventSource(), view.getEventPage(), view.getEventExtra());
            }

            // 跳转到H5页面
            Bundle bundle = new Bundle();
            WebViewParams params = new WebViewParams();
            params.setUrl(productDetailBean.getData().getProduct().getShop_brand().getJump_url());
            // The web parameters travel as a JSON string under the query key, and ARouter opens
            // whatever route RouterMapper maps for WEB.
            bundle.putSerializable("query", JsonUtils.toJson(params));
            ARouter.getInstance().build(RouterMapper.getRouterPath("WEB", "/web/")).with(bundle).navigation();
        }
    }

    /**
     * 提交请求
     */
    public void submitRequest(String queryKey, String value) {
        // The call is skipped when there is no model or when StringUtils.isEmpty flags either the
        // key or the value.
        if (model == null || StringUtils.isEmpty(queryKey) || StringUtils.isEmpty(value)) {
            return;
        }
        model.request(queryKey, value);
    }

    @Override
    public void onCouponLoaded(CouponResponse couponResponse) {
        // The coupon is stored and shown only when a view is attached and the response carries a
        // coupon; otherwise the earlier couponBean stays.
        if(view ==null||couponResponse==null || !couponResponse.hasData()|| couponResponse.getData().getCoupon()==null){
            return;
        }
        couponBean = couponResponse.getData().getCoupon();
        view.showCoupon(couponResponse.getData().getCoupon());
    }

    @Override
    public void onCouponReceived(CouponResponse couponResponse, String coupon_id) {
        if (couponResponse == null || !couponResponse.hasData() || StringUtils.isEmpty(coupon_id) || view == null) {
            return;
        }
        // Responses for a different coupon id are ignored. For the matching id, status 0 calls
        // onCouponReceived on the view, and any other status shows the response's info text.
        if (coupon_id.equals(couponResponse.getData().getId())) {
            if (couponResponse.getStatus() == 0) {
                view.onCouponReceived();
            } else {
                view.showMessage(couponResponse.getInfo());
            }
        }
    }

    @Override
    public void onCouponReceiveFailed(String s) {
        if (view == null) {
            return;
        }
        // The passed text is not shown; the view gets a fixed failure message.
        view.showMessage("领取失败");
    }

    private CouponData.CouponBean couponBean;

    /**
     * 调用领取优惠券接口
     */
    public void receiveCoupon(CouponData.CouponBean couponBean) {
        if (model != null && couponBean != null) {
            // Uses the coupon passed in, not the couponBean field set by onCouponLoaded.
            // Concatenating with an empty string turns the id into text, so an id of 42 is sent as
            // "42".
            model.receiveCoupon("" + couponBean.getId());
        }
    }

    /**
     * 判断商品库存，下架，售罄，不够，不显示按钮
     *
     * @return false 可以购买
     */
    public boolean checkOutOfStock(ProductBean productBean) {
        //商品下架或者被抢完了
        if (productBean != null
                && (("2").equals(productBean.getStatus())
                || productBean.getStocks() == 0)) {
            // Status "2" or a stock count of exactly 0 shows the sold-out state and returns true.
            // A null product returns false without touching the view.
            view.showSoldOut();
            return true;
        }
        return false;
    }


    /**
     * 刷新产品详情页面
     */
    public void renderProductDetail(ProductDetailWrapBean productDetailWrapBean) {
        // The wrapper is stored before it is validated, so the is-queries below reflect it even
        // when rendering stops early.
        this.productDetailWrap = productDetailWrapBean;
        if (view == null
                || productDetailWrap == null
                || productDetailWrap.getProductDetailBean() == null
                || productDetailWrap.getProductDetailBean().getData() == null
                || productDetailWrap.getProductDetailBean().getData().getProduct() == null) {
            return;
        }
        // Both fields are replaced only after the product is known to exist.
        this.productDetailBean = productDetailWrap.getProductDetailBean();
        this.productBean = productDetailWrap.getProductDetailBean().getData().getProduct();

        //活动状态信息
        if(productDetailWrapBean.getProductStatusResponse() != null
                && productDetailWrapBean.getProductStatusResponse().hasData()) {
            // The activity status is shown before the stock check, so it still appears for a
            // sold-out product.
            ProductStatusResponse.ProductStatusData data = productDetailWrapBean.getProductStatusResponse().getData();
            view.showProductStatus(data);
        }


        // 获取商品信息
        ProductBean productBean = productDetailWrapBean.getProductDetailBean().getData().getProduct();
        //商品下架或者被抢完了
        if (checkOutOfStock(productBean)) {
            // checkOutOfStock has already shown the sold-out state, so no buy, cart or timing
            // views are set.
            return;
        }
        // True only when the button style list contains the exact entry "seller".
        boolean isSellerButton = hasSellerButton(productDetailWrapBean.getButtonStyleResponse().getData());//是否有卖家按钮


        //商买两个按钮
        if(productBean.getBtnCtrlShow()!=null&&productBean.getBtnCtrlShow().isCartBtn()){
            // Cart mode is chosen when the product's button control asks for a cart button,
            // otherwise the plain buy button is used. Each mode has a variant that also includes a
            // seller button.
            if (!isSellerButton) {
                view.showCartButtons(productBean);
            } else {
                view.showCartButtonsWithSeller(productBean);
            }
        }else{//普通
            if (!isSellerButton) {
                view.showBuyButton(productBean);
            } else {
                view.showBuyButtonWithSeller(productBean);
            }
        }




        //是否尚未开始
        if (isNotStarted()) {
            // Not-started takes priority, so the out-of-TG view is only shown for products that
            // have already started. Both calls come after the button calls above.
            if (!isSellerButton) {
                view.showNotStarted(productBean);
            } else {
                view.showNotStartedWithSeller(productBean);
            }
        } //是否过了tg
        else if (isNotTgPeriod()) {
            view.showNotInTgPeriod(productBean);
        }

    }


    public boolean isOversea2() {
        if (productDetailWrap != null
                && productDetailWrap.getProductDetailBean() != null
                && productDetailWrap.getProductDetailBean().getData() != null
                && productDetailWrap.getProductDetailBean().getData().getProduct() != null) {
            // Reads from the stored wrapper, not from productBean, and gives false until a wrapper
            // with a product has been rendered.
            return productDetailWrap.getProductDetailBean().getData().getProduct().isOversea();
        } else {
            return false;
        }
    }

    public boolean isBinggo() {
        if (productDetailWrap != null
                && productDetailWrap.getProductDetailBean() != null
                && productDetailWrap.getProductDetailBean().getData() != null
                && productDetailWrap.getProductDetailBean().getData().getRequest_data() != null) {
            String transportType = productDetailWrap.getProductDetailBean().getData().getRequest_data().getOversea_type();
            // Only the exact, case-sensitive type "BINGGO" counts; a null type gives false.
            return "BINGGO".equals(transportType);
        } else {
            return false;
        }
    }

    /**
     * 商品是否尚未开始
     */
    public boolean isNotStarted() {
        if (productDetailWrap != null
                && productDetailWrap.getProductStatusResponse() != null
                && productDetailWrap.getProductStatusResponse().hasData()) {
            // Both times come from the same status response. For example, sys_time 100 and
            // start_time 200 give true, while equal times count as started.
            return productDetailWrap.getProductStatusResponse().getData().getSys_time() <
                    productDetailWrap.getProductStatusResponse().getData().getStart_time();
        }
        return false;
    }

    /**
     * 商品是否不在tg中
     */
    public boolean isNotTgPeriod() {
        // Uses the productBean field, so the answer follows whichever of showProduct or
        // renderProductDetail ran last.
        return productBean!=null && productBean.isNotTGPeriod();
    }

    /**
     * 获取按钮信息
     */
    private boolean hasSellerButton(ButtonStyleResponse.ButtonStyleResponseData data) {
        if (data == null) {
            return false;
        }
        List<String> buttons = data.getButton();
        if (CollectionUtils.isEmpty((Collection<?>) buttons)) {
            return false;
        }
        // Empty entries are skipped and the first "seller" ends the scan, so ["", "cart",
        // "seller"] gives true.
        for (String button : buttons) {
            if (StringUtils.isEmpty(button)) {
                continue;
            }
            if ("seller".equals(button)) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        if(view != null) {
            // Any exception from the view's refresh is logged here and does not reach the caller.
            try {

                view.refresh();

            } catch (Exception e) {
                LogUtils.error(tag, "parse failed");
                e.printStackTrace();
            }
        }
    }

    public void showTabs(ProductDetailBean productDetailBean) {
        if(productDetailBean==null|| !productDetailBean.hasData()||productDetailBean.getData().getProduct()==null){
            return;
        }
        // The list is passed in this order: a web tab built from the product's similar
        // description, then a plain common-questions tab.
        final ProductBean productBean = productDetailBean.getData().getProduct();
        List<ProductTabItemBean> tabs = new ArrayList<ProductTabItemBean>();
        tabs.add(new ProductTabItemBean(productBean.getDescription_similar(),
                ProductTabItemBean.TYPE_OF_WEB, "商品详情"));
        tabs.add(new ProductTabItemBean("常见问题"));

        view.showTabs(tabs);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Request code 0 carries the SKU selection. Both serializable extras must be
                // present, and the buy count defaults to 0 when it is missing.
                if (data != null
                        && data.getSerializableExtra("mSelectedAttrMap") !=null &&
                        data.getSerializableExtra("attr_keys") !=null) {
                    List<String> attrKeys = (List<String>) data.getSerializableExtra("attr_keys");
                    SerializableMap mSelectedAttrMap = (SerializableMap) data.getSerializableExtra("mSelectedAttrMap");
                    Map<String,String> selectedAttrMap = mSelectedAttrMap.getMap();
                    int mSelectedBuyNum = data.getIntExtra("mSelectedBuyNum",0);

                    // updateSkuSelection returns an object whose showSelectedAttrs is then called
                    // with the attribute keys and the same map.
                    view.updateSkuSelection(selectedAttrMap ,
                            mSelectedBuyNum).showSelectedAttrs(attrKeys ,selectedAttrMap);
                }
                break;
        }
    }


    public void showMaterials(MaterialResponse materialResponse){
        if(materialResponse!=null){
            List<MaterialItemBean> list = materialResponse.getData().getData_list();
            // An empty list shows nothing. A single item gets the single-image type, and two or
            // more items each get the delegate type. A footer item is then appended, so three
            // items reach the view as four entries.
            if(!CollectionUtils.isEmpty((Collection<?>) list)){
                //处理显示单图多图逻辑
                if(list.size()==1){
                    list.get(0).setViewType(MaterialSingleItem.class.getName());
                }else{
                    for (int i=0;i<list.size();i++){
                        list.get(i).setViewType(MaterialItemDelegate.class.getName());
                    }
                }
                //处理尾部
                MaterialItemBean itemBean = new MaterialItemBean();
                itemBean.setViewType(MaterialFooterItem.class.getName());
                list.add(itemBean);

                view.showMaterials(list);
            }
        }
    }

    /**
     * No request is made unless the wrapper has a product and the bind response has a non-empty
     * uid. The request is sent with type "5" plus the product id, title, uid, the given material
     * id and source, and the injected preference store.
     */
    public void requestMaterial(ProductDetailWrapBean productDetailWrapBean , String material_id , String source , String host){
        if(productDetailWrapBean!=null
                &&productDetailWrapBean.getProductDetailBean()!=null
                &&productDetailWrapBean.getProductDetailBean().getData()!=null
                &&productDetailWrapBean.getProductDetailBean().getData().getProduct()!=null
                &&productDetailWrapBean.getBindResponse()!=null
                &&productDetailWrapBean.getBindResponse().getData()!=null
                &&productDetailWrapBean.getBindResponse().getData().getLevel_info()!=null
                &&!StringUtils.isEmpty(productDetailWrapBean.getBindResponse().getData().getLevel_info().getCck_uid())){
            String item_id = productDetailWrapBean.getProductDetailBean().getData().getProduct().getProduct_id();
            String title = productDetailWrapBean.getProductDetailBean().getData().getProduct().getTitle();
            String uid = productDetailWrapBean.getBindResponse().getData().getLevel_info().getCck_uid();
            MaterialRequest materialRequest = new MaterialRequest() ;
            materialRequest.setProductId(item_id);
            materialRequest.setMaterialId(material_id);
            materialRequest.setSource(source);
            materialRequest.setUid(uid);
            materialRequest.setPreferenceStore(cache);
            materialRequest.setType("5");
            materialRequest.setTitle(title);
            // Only onMaterialLoaded acts, by logging and passing the response to showMaterials.
            // Every other callback does nothing, and isDestroyed always reports false.
            materialRequest.request(retrofit, true, new MaterialPresenter2.MaterialCallback(){

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void showEmptyView() {

                }

                @Override
                public void showErrorView() {

                }

                @Override
                public void showContentView() {

                }

                @Override
                public <T> LifecycleTransformer<T> bindToLifecycle() {
                    return null;
                }

                @Override
                public void showProgressDialog() {

                }

                @Override
                public void dismissProgressDialog() {

                }

                @Override
                public void showErrorMessage(String errorMsg) {

                }

                @Override
                public void showError(int errorCode, int type, String errorMsg) {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onLoadMoreFailed(Throwable throwable) {

                }

                @Override
                public void onRequestFailed(Throwable e, boolean val) {

                }



                @Override
                public void notifyItemChanged(int pos) {

                }

                @Override
                public void onMaterialItemSelected(MaterialItemBean bean) {

                }

                @Override
                public void showMaterialData(MaterialData data) {

                }

                @Override
                public void onMoreMaterialLoaded(MaterialResponse materialResponse) {

                }

                @Override
                public void onMaterialLoaded(MaterialResponse materialResponse) {
                    LogUtils.info(tag , "request meterial data success");
                    showMaterials(materialResponse);
                }



                @Override
                public boolean isDestroyed() {
                    return false;
                }

                @Override
                public void onMinpDataLoaded(MaterialMinpResponse.MaterialMinpData data) {

                }

                @Override
                public void onRefreshComplete() {

                }

                @Override
                public void onLoadMoreComplete() {

                }

                @Override
                public void onNoMoreData() {

                }



            });
        }
    }
}
