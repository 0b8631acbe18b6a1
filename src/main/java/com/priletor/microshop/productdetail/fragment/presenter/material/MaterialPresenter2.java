/*
 * Loads a product's materials page by page and keeps every page received in one list, which it
 * pushes to the attached MaterialView. loadMaterials builds a MaterialRequest once, from the
 * presenter's arguments, and starts a fetch. The request reports back only through the private
 * callback, which appends or replaces rows, switches between the empty and content states, and
 * records when the last page has come. The arguments must be set before the first loadMaterials,
 * as MaterialFragmentNew does in initView. The noMoreData flag is shared between loadMaterials and
 * the callback, and it stops page requests once the end is reached.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import com.calravo.chuchutui.AppComponent;
import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.microshop.model.MaterialMinpResponse;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialItemDelegate;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialData;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialRequest;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * The material tab's presenter: loads the product's materials page by page into its view, and
 * acts on the rows as MaterialPresenter does.
 */
public class MaterialPresenter2 extends MaterialPresenter {
    /**
     * Argument key for the Serializable ProductBean whose id the request carries;
     * MaterialFragmentNew.newInstance puts it in.
     */
    public static final String ARG_PRODUCT = "product";
    /**
     * Argument key for the title copied into the request.
     */
    public static final String ARG_TITLE = "title";

    /**
     * All rows received so far, across pages. It is cleared only when a first-page result arrives.
     * The view is handed this same list object, not a copy.
     */
    private final List<MaterialItemBean> materials = new ArrayList<>();
    /**
     * Built on the first loadMaterials and reused afterwards, so the arguments, user id and source
     * are read only once.
     */
    private MaterialRequest request;
    /**
     * Set by the callback's onNoMoreData and cleared when a first-page result arrives; while it is
     * true, page requests are ignored.
     */
    private boolean noMoreData;

    /**
     * The callback casts the presenter's view to this type, so any view attached to this presenter
     * must implement it.
     */
    public interface MaterialView extends BaseContract.View {
        void showMaterials(List<MaterialItemBean> materials);

        void showEmptyView();

        void onMaterialDeleted(MaterialItemBean item);
    }

    /** What a material request reports to. */
    public interface MaterialCallback {
        void showLoading();

        void hideLoading();

        void showEmptyView();

        void showErrorView();

        void showContentView();

        <T> LifecycleTransformer<T> bindToLifecycle();

        void showProgressDialog();

        void dismissProgressDialog();

        void showErrorMessage(String errorMsg);

        void showError(int errorCode, int type, String errorMsg);

        void onError(Throwable throwable);

        void onLoadMoreFailed(Throwable throwable);

        void onRequestFailed(Throwable e, boolean refresh);

        void notifyItemChanged(int pos);

        void onMaterialItemSelected(MaterialItemBean bean);

        void showMaterialData(MaterialData data);

        void onMoreMaterialLoaded(MaterialResponse materialResponse);

        void onMaterialLoaded(MaterialResponse materialResponse);

        boolean isDestroyed();

        void onMinpDataLoaded(MaterialMinpResponse.MaterialMinpData data);

        void onRefreshComplete();

        void onLoadMoreComplete();

        void onNoMoreData();
    }

    /** The first page (refresh) or the next one, unless none is left. */
    public void loadMaterials(boolean refresh) {
        // A refresh always goes through, while a next-page request after the last page is dropped.
        if (!refresh && noMoreData) {
            return;
        }
        if (request == null) {
            // A missing product gives an empty product id rather than a failure here.
            ProductBean product = (ProductBean) arguments.getSerializable(ARG_PRODUCT);
            request = new MaterialRequest();
            request.setProductId(product == null ? "" : product.getProduct_id());
            request.setMaterialId("");
            request.setSource(getStatisticSource());
            request.setUid(getCurrentUserId());
            request.setPreferenceStore(preferenceStore);
            request.setType("5");
            request.setTitle(arguments.getString(ARG_TITLE));
        }
        // Only a refresh shows progress; it is hidden again by onRefreshComplete or
        // onRequestFailed.
        if (refresh) {
            showProgress();
        }
        // The refresh flag tells the request which page to fetch; its results come back through
        // callback methods such as onMaterialLoaded or onMoreMaterialLoaded.
        request.request(AppComponent.getInstance().getUrlConfig(), refresh, callback);
    }

    /** The material pages' reports: they fill the view. */
    private final MaterialCallback callback = new MaterialCallback() {
        @Override
        public void showLoading() {
            showProgress();
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void showEmptyView() {
            // The view is null once detached, so late results are dropped.
            if (view != null) {
                ((MaterialView) view).showEmptyView();
            }
        }

        @Override
        public void showErrorView() {
            // Failures of both kinds end here as the same fixed toast.
            showToast("素材加载失败");
        }

        @Override
        public void showContentView() {
            // Sends the whole accumulated list, not just the latest page.
            if (view != null) {
                ((MaterialView) view).showMaterials(materials);
            }
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return null;
        }

        @Override
        public void showProgressDialog() {
            showProgress();
        }

        @Override
        public void dismissProgressDialog() {
            hideProgress();
        }

        @Override
        public void showErrorMessage(String errorMsg) {
            showToast(errorMsg);
        }

        @Override
        public void showError(int errorCode, int type, String errorMsg) {
            showToast(errorMsg);
        }

        @Override
        public void onError(Throwable throwable) {
            showErrorView();
        }

        @Override
        public void onLoadMoreFailed(Throwable throwable) {
            showErrorView();
        }

        @Override
        public void onRequestFailed(Throwable e, boolean refresh) {
            // Progress is hidden first; the refresh flag then picks the first-page or next-page
            // failure path, and both lead to the same toast.
            dismissProgressDialog();
            if (refresh) {
                onError(e);
            } else {
                onLoadMoreFailed(e);
            }
        }

        @Override
        public void notifyItemChanged(int pos) {
            // The position is ignored, and the whole list is sent again.
            showContentView();
        }

        @Override
        public void onMaterialItemSelected(MaterialItemBean bean) {
        }

        @Override
        public void showMaterialData(MaterialData data) {
            // A page with no list adds nothing. The empty check that follows covers all pages, so
            // an empty page 2 after ten rows on page 1 still shows content.
            if (data.getData_list() != null) {
                for (MaterialItemBean item : data.getData_list()) {
                    // Each row is tagged with MaterialItemDelegate's class name as its view type,
                    // the delegate that MaterialFragmentNew registers.
                    item.setViewType(MaterialItemDelegate.class.getName());
                    materials.add(item);
                }
            }
            if (materials.isEmpty()) {
                showEmptyView();
            } else {
                showContentView();
            }
        }

        @Override
        public void onMoreMaterialLoaded(MaterialResponse materialResponse) {
            // A later page appends to the rows already held.
            showMaterialData(materialResponse.getData());
        }

        @Override
        public void onMaterialLoaded(MaterialResponse materialResponse) {
            // A first page replaces the old rows and allows page requests again.
            materials.clear();
            noMoreData = false;
            showMaterialData(materialResponse.getData());
        }

        @Override
        public boolean isDestroyed() {
            // Reports the presenter as destroyed exactly when no view is attached.
            return view == null;
        }

        @Override
        public void onMinpDataLoaded(MaterialMinpResponse.MaterialMinpData data) {
        }

        @Override
        public void onRefreshComplete() {
            dismissProgressDialog();
        }

        @Override
        public void onLoadMoreComplete() {
        }

        @Override
        public void onNoMoreData() {
            // From now on, loadMaterials(false) returns at once, until a refresh result resets the
            // flag.
            noMoreData = true;
        }
    };
}
