/*
 * Fills a product page's goods tab from a ProductDetailWrapBean passed as the argument
 * "product_data". loadData reads that bean, attaches a separate MaterialPresenter for the material
 * rows, and then asks the ProductDetailPresenter to render the product, handle its detail, build
 * the tabs and request data. The presenter calls back into the show methods. The button-state
 * methods all go through showButtons or disableBuy, which switch the same four views. Helpers that
 * use wrap need loadData to have run first, and every view lookup needs the fragment's view to
 * exist.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.widget.LoadingDialog;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ProductTabItemBean;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.productdetail.fragment.domain.CouponData;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialFooterItem;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialItemDelegate;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialSingleItem;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;

import java.util.List;
import java.util.Map;

/**
 * The goods tab of a product page: the product, its sale state and buttons, its coupon, its
 * shop, the chosen SKU, its detail tabs and the first materials (arguments: product_data, ad_id,
 * track_id, template_query).
 */
public class GoodsDetailFragment extends BaseFragment<ProductDetailPresenter>
        implements ProductDetailContract.ProductDetailTabView, MaterialPresenter2.MaterialView {
    /**
     * This presenter is also the adapter's third argument, so row actions go to it; it is attached
     * in loadData.
     */
    private final MaterialPresenter materialPresenter = new MaterialPresenter();
    /**
     * Set in loadData. product(), refresh and getEventPage read it.
     */
    private ProductDetailWrapBean wrap;
    private BaseRVMultiAdapter<MaterialItemBean> materialAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Stored by updateSkuSelection.
     */
    private Map<String, String> selectedAttrs;
    /**
     * The count that showSelectedAttrs shows after the "×" sign; it is 0 until updateSkuSelection
     * is called.
     */
    private int buyNum;
    /**
     * The buy button's text as first inflated. showButtons puts it back after disableBuy has
     * replaced it.
     */
    private CharSequence buyLabel;

    public static GoodsDetailFragment newInstance(Bundle bundle) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_fragment_goods_detail;
    }

    @Override
    public void initView() {
        RecyclerView materials = (RecyclerView) getView().findViewById(R.id.goods_materials);
        materials.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list takes no part in nested scrolling, so its scroll events are not dispatched to a
        // nesting parent.
        materials.setNestedScrollingEnabled(false);
        // The adapter starts with no data, until showMaterials; the three delegates are
        // registered, and materialPresenter receives row actions.
        materialAdapter = new BaseRVMultiAdapter<MaterialItemBean>(getContext(), null, materialPresenter)
                .register(new MaterialItemDelegate()).register(new MaterialSingleItem()).register(new MaterialFooterItem());
        materials.setAdapter(materialAdapter);
        // Read before any state method runs, so the layout's own label is captured.
        buyLabel = text(R.id.goods_buy).getText();
    }

    @Override
    public void initListener() {
        getView().findViewById(R.id.goods_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onShopClicked();
            }
        });
        getView().findViewById(R.id.goods_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMoreClicked();
            }
        });
        getView().findViewById(R.id.goods_seller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QrPromoteActivity.class);
                // The seller button opens the QR promotion screen for this product, with the ad
                // and track ids taken from the arguments.
                intent.putExtra(QrPromoteActivity.EXTRA_PRODUCT_ID, product().getProduct_id());
                intent.putExtra(QrPromoteActivity.EXTRA_AD_ID, getArguments().getString("ad_id"));
                intent.putExtra(QrPromoteActivity.EXTRA_TRACK_ID, getArguments().getString("track_id"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // loadData needs the "product_data" argument, because every later step dereferences wrap.
        wrap = (ProductDetailWrapBean) getArguments().getSerializable("product_data");
        Bundle args = new Bundle();
        args.putString(MaterialPresenter.ARG_SOURCE, "detail");
        args.putString(MaterialPresenter.ARG_AD_ID, getArguments().getString("ad_id"));
        args.putString(MaterialPresenter.ARG_TRACK_ID, getArguments().getString("track_id"));
        // Attached before the main presenter starts loading, with source "detail" and the ad and
        // track ids.
        materialPresenter.attach(this, args);
        presenter.renderProductDetail(wrap);
        presenter.handleProductDetail(wrap.getProductDetailBean());
        presenter.showTabs(wrap.getProductDetailBean());
        presenter.submitRequest("product_id", product().getProduct_id());
        presenter.requestMaterial(wrap, "", "detail", "");
    }

    /**
     * Walks wrap down to the product, so it is valid only after loadData.
     */
    private ProductBean product() {
        return wrap.getProductDetailBean().getData().getProduct();
    }

    private TextView text(int id) {
        return (TextView) getView().findViewById(id);
    }

    private void show(int id, boolean visible) {
        getView().findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProduct(ProductBean product) {
        text(R.id.goods_title).setText(product.getTitle());
        // The price is shown with a yuan sign in front of the raw sales price.
        text(R.id.goods_price).setText("¥" + product.getSales_price());
    }

    @Override
    public void showCoupon(final CouponData.CouponBean coupon) {
        TextView view = text(R.id.goods_coupon);
        view.setVisibility(View.VISIBLE);
        // A coupon that is already received shows the received state at once, with no title and no
        // click handler.
        if (coupon.isReceived()) {
            onCouponReceived();
            return;
        }
        view.setText(coupon.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping asks the presenter to receive the coupon; on success the presenter is
                // expected to call onCouponReceived.
                presenter.receiveCoupon(coupon);
            }
        });
    }

    @Override
    public void onCouponReceived() {
        TextView view = text(R.id.goods_coupon);
        view.setText("已领取");
        // Removing the listener stops a second receive request.
        view.setOnClickListener(null);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showSoldOut() {
        // Sold out hides the cart, buy and seller buttons and shows the sold-out mark.
        show(R.id.goods_sold_out, true);
        show(R.id.goods_cart, false);
        show(R.id.goods_buy, false);
        show(R.id.goods_seller, false);
    }

    @Override
    public void showProductStatus(ProductStatusResponse.ProductStatusData status) {
        text(R.id.goods_status).setText(status.getStatus_text());
    }

    /**
     * Shared by the four showCart/showBuy methods, with (cart, seller) set to (true,false),
     * (true,true), (false,false) and (false,true). It also hides the sold-out mark and re-enables
     * buy with its label, undoing disableBuy or showSoldOut.
     */
    private void showButtons(boolean cart, boolean seller) {
        show(R.id.goods_sold_out, false);
        show(R.id.goods_cart, cart);
        show(R.id.goods_buy, true);
        text(R.id.goods_buy).setText(buyLabel);
        getView().findViewById(R.id.goods_buy).setEnabled(true);
        show(R.id.goods_seller, seller);
    }

    @Override
    public void showCartButtons(ProductBean product) {
        showButtons(true, false);
    }

    @Override
    public void showCartButtonsWithSeller(ProductBean product) {
        showButtons(true, true);
    }

    @Override
    public void showBuyButton(ProductBean product) {
        showButtons(false, false);
    }

    @Override
    public void showBuyButtonWithSeller(ProductBean product) {
        showButtons(false, true);
    }

    /**
     * Greys out buy with the given text and hides the cart. The seller button is left as it was:
     * showNotStarted hides it, while the other two callers keep it.
     */
    private void disableBuy(String text) {
        text(R.id.goods_buy).setText(text);
        getView().findViewById(R.id.goods_buy).setEnabled(false);
        show(R.id.goods_cart, false);
    }

    @Override
    public void showNotStarted(ProductBean product) {
        disableBuy("即将开始");
        show(R.id.goods_seller, false);
    }

    @Override
    public void showNotStartedWithSeller(ProductBean product) {
        disableBuy("即将开始");
    }

    @Override
    public void showNotInTgPeriod(ProductBean product) {
        disableBuy("不在团购时间");
    }

    @Override
    public void refresh() {
        // Re-renders from the same wrap, without reloading it.
        presenter.renderProductDetail(wrap);
    }

    @Override
    public void showTabs(List<ProductTabItemBean> tabs) {
        LinearLayout row = (LinearLayout) getView().findViewById(R.id.goods_tabs);
        // Old tabs are removed first, so that repeat calls don't stack rows.
        row.removeAllViews();
        for (final ProductTabItemBean tab : tabs) {
            TextView title = new TextView(getContext());
            title.setText(tab.getTitle());
            title.setPadding(24, 16, 24, 16);
            // Only web tabs with a non-empty URL are clickable; the others are plain labels.
            if (tab.getType() == ProductTabItemBean.TYPE_OF_WEB && !TextUtils.isEmpty(tab.getUrl())) {
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewParams params = new WebViewParams();
                        params.setUrl(tab.getUrl());
                        params.setTitle(tab.getTitle());
                        // Opens the "/web/" route, with the URL and title serialized as JSON under
                        // "query".
                        ARouter.getInstance().build("/web/").withString("query", JsonUtils.toJson(params)).navigation();
                    }
                });
            }
            // Width 0 with weight 1 gives every tab an equal share of the row.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public ProductDetailContract.ProductDetailTabView updateSkuSelection(Map<String, String> selectedAttrs, int buyNum) {
        this.selectedAttrs = selectedAttrs;
        this.buyNum = buyNum;
        return this;
    }

    @Override
    public void showSelectedAttrs(List<String> attrKeys, Map<String, String> selectedAttrs) {
        StringBuilder text = new StringBuilder("已选：");
        // Keys are shown in attrKeys order, and keys with no choice are skipped. For example, keys
        // [color, size], a selection {color: red} and buyNum 2 give the prefix followed by "red
        // ×2".
        for (String key : attrKeys) {
            if (selectedAttrs.get(key) != null) {
                text.append(selectedAttrs.get(key)).append(' ');
            }
        }
        text(R.id.goods_sku).setText(text.append('×').append(buyNum).toString());
    }

    @Override
    public void showMaterials(List<MaterialItemBean> materials) {
        materialAdapter.setData(materials);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void onMaterialDeleted(MaterialItemBean item) {
        // Removes the row from the adapter's own list, then redraws the whole list.
        materialAdapter.getData().remove(item);
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * The event source is the ad id, the page is the product id, and the extra is the track id.
     */
    @Override
    public String getEventSource() {
        return getArguments().getString("ad_id");
    }

    @Override
    public String getEventPage() {
        return product().getProduct_id();
    }

    @Override
    public String getEventExtra() {
        return getArguments().getString("track_id");
    }

    @Override
    public void showLoadingDialog() {
        // Created on first use and reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show(false, null);
    }

    @Override
    public void hideLoadingDialog() {
        // Safe to call before any show; it does nothing then.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the presenter after the base fragment has seen them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
