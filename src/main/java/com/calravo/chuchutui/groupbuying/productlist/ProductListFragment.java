/*
 * Drives a paged group-buying product list and its share and add-price actions. Calls on the
 * injected ProductListPresenter, held as model, start requests, and results come back through the
 * contract callbacks to be pushed to the view. The paging fields are shared by refresh,
 * loadNextPage, showProductList and onLoadFailed, and loadNextPage sends no new request while
 * loading is set. Dialogs are built lazily and reused; detachView dismisses them and cancels the
 * list request.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.domain.base.IBaseResponse;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.priletor.basebusiness.service.ShareProvider;
import com.priletor.core.json.JsonUtils;
import com.priletor.microshop.model.MaterialMinpResponse;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupProductItemBean;
import com.calravo.chuchutui.groupbuying.bean.GroupProductListResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupShareDataWrapBean;
import com.calravo.chuchutui.groupbuying.bean.ShareProductListResponse;
import com.calravo.chuchutui.groupbuying.dialog.DefinePriceDialog;
import com.calravo.chuchutui.groupbuying.dialog.OpenTeamDialog;
import com.calravo.chuchutui.groupbuying.dialog.SharePageDialog;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListFragment extends BasePresenter implements
        OpenTeamDialog.ShareCallback, DefinePriceDialog.OnPriceConfirmListener,
        SharePageDialog.ShareDialogCallback, GroupProductListContract.ResultView {
    /**
     * Built on the first showOpenTeamDialog and reused; showShareData uses it, so
     * showOpenTeamDialog must come first.
     */
    private OpenTeamDialog openTeamDialog;
    /**
     * Set by ARouter.inject in the constructor from the /service/share route, and used to hand
     * share data to the sharing service.
     */
    @Autowired(name = "/service/share")
    ShareProvider shareService;

    private int pageIndex = 0;
    /**
     * Copied from each response's page info; once false, loadNextPage only shows the end state and
     * sends nothing.
     */
    private boolean hasMorePages = true;
    /**
     * Starts true, so loadNextPage sends nothing until the first response or failure clears it.
     */
    private boolean loading = true;

    /**
     * Both overloads cast to GroupProductListResponse and pass it to the base class; any other
     * response type throws ClassCastException.
     */
    @Override
    public void onResponse(BaseResponse response) {
        onProductListResponse((GroupProductListResponse) response);
    }

    @Override
    public void onResponse(IBaseResponse response) {
        onProductListResponse((GroupProductListResponse) response);
    }

    public ProductListFragment() {
        super();
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Always asks for page 1 and sets the loading flag without checking it.
     */
    public void refresh(String url) {
        loading = true;
        ((ProductListPresenter) model).loadGroupProductList(url, 1);
    }

    /**
     * With no view attached it returns before touching state, so loading stays true.
     */
    @Override
    public void showProductList(GroupProductListResponse response) {
        if (view == null) {
            return;
        }
        // E.g. page_index 2 with page_has true sets pageIndex 2, so the next loadNextPage asks for
        // page 3.
        hasMorePages = response.getData().getPage().isPage_has();
        pageIndex = response.getData().getPage().getPage_index();
        // The load-more state is reset to (false, false), and showItems gets true as its second
        // argument only for pages after page 1.
        loading = false;

        ((GroupProductListContract.ProductListView) view).showLoading().setLoadMoreState(false, false);
        // Response-level level info is copied to each item; a null or empty list skips this but is
        // still passed on.
        if (!CollectionUtils.isEmpty(response.getData().getData_list())) {
            for (GroupProductItemBean datum : response.getData().getData_list()) {
                datum.setLevelInfo(response.getLevel_info());
            }
        }

        ((GroupProductListContract.ProductListView) view).showItems(
                response.getData().getData_list(),
                pageIndex > 1);
    }

    public void loadNextPage(String url) {
        // Without network, the toast and return happen only when an activity is attached;
        // otherwise the method goes on.
        if (!NetworkUtils.isNetworkAvailable(getContext()) && getActivity() != null) {
            ToastUtils.show(getActivity(), R.string.toast_no_network);
            return;
        }
        // With no pages left the load-more state becomes (false, true) and nothing is sent.
        if (!hasMorePages) {
            if (view != null && ((GroupProductListContract.ProductListView) view).showLoading() != null) {
                ((GroupProductListContract.ProductListView) view).showLoading().setLoadMoreState(false, true);
            }
            showToast("没有更多啦~");
            return;
        }

        // Set before the loading check, so a call during an in-flight request updates the view but
        // sends nothing.
        if (view != null) {
            ((GroupProductListContract.ProductListView) view).showLoading().setLoadMoreState(true, false);
        }
        if (!loading) {
            loading = true;
            ((ProductListPresenter) model).loadGroupProductList(url, pageIndex + 1);
        }
    }

    public void onProductListResponse(GroupProductListResponse response) {
        super.onResponse(response);
    }

    /**
     * Reached on an unparsable url (with null) or a request error; clearing loading allows a
     * retry, which asks for the same page because pageIndex is unchanged.
     */
    @Override
    public void onLoadFailed(Throwable e) {
        super.onLoadFailed(e);
        loading = false;
        showToast("网络异常，请稍后再试！");
    }

    @Override
    public void detachView() {
        // The dialogs are dismissed and the list request cancelled before the base class detaches.
        if (openTeamDialog != null) {
            openTeamDialog.dismiss();
            openTeamDialog = null;
        }
        if (addPriceDialog != null) {
            addPriceDialog.dismiss();
            addPriceDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // dispose() cancels only the stored list request; share, add-price and material requests
        // are not cancelled by it.
        if (model != null) {
            ((ProductListPresenter) model).dispose();
        }
        super.detachView();
    }

    // --------以下都是跟分享和加价有关的-------------

    private DefinePriceDialog addPriceDialog;

    public void showAddPriceDialog(GroupProductItemBean itemBean, int position) {
        if (addPriceDialog == null) {
            addPriceDialog = new DefinePriceDialog(getActivity());
            addPriceDialog.setListener(this);
        }
        this.position = position;
        addPriceDialog.bindProduct(itemBean);
        addPriceDialog.show();
    }

    private GroupProductItemBean selectedItem;
    private String extraInfo;
    private String selectedPrice;
    private int position;

    /**
     * Records the choice and asks the presenter to add the price; it answers with hideProgress,
     * then showLoading on success or hideLoading on failure.
     */
    @Override
    public void onConfirm(GroupProductItemBean itemBean, String extraInfo, String price) {
        showProgress();
        selectedItem = itemBean;
        this.extraInfo = extraInfo;
        selectedPrice = price;

        showProgress();
        ((ProductListPresenter) model).addPrice(itemBean.getProductId(), price);
    }

    /**
     * The add-price success callback: the presenter calls it when the first element of the
     * response data is true.
     */
    @Override
    public void showLoading() {
        showToast("加价成功");
        addPriceDialog.dismiss();
    }

    /**
     * 这个地方是加价发生失败之后，但未必是加价已经失败导致的
     */
    @Override
    public void hideLoading() {
        // Reached when the add-price data is null, empty or starts with false, and on any request
        // error.
        addPriceDialog.dismiss();
        showToast("加价失败");
    }

    private SharePageDialog shareDialog;

    /**
     * 按所选商品和 flag 请求分享图
     */
    public void submitProducts(String shareType, List<GroupProductItemBean> productList) {
        // Each product becomes a product_id and price object serialized by JsonUtils.toJson;
        // productIds is the list's toString, "[a, b]" for two entries and "[]" for none.
        Map<String, String> params = new HashMap<>();
        JSONObject productIds;
        List<Object> productJsonList = new ArrayList<>();
        for (GroupProductItemBean itemBean : productList) {
            productIds = new JSONObject();
            productIds.put("product_id", itemBean.getProductId());
            productIds.put("price", itemBean.getPrice());
            productJsonList.add(JsonUtils.toJson(productIds));
        }
        params.put("productIds", productJsonList.toString());
        params.put("flag", "" + shareType);
        ((ProductListPresenter) model).loadShareProductList(params);

        showProgress();
    }

    /**
     * 生成各个活动产品列表的分享图成功之后
     */
    @Override
    public void showShareProductList(ShareProductListResponse response) {
        if (shareDialog == null) {
            shareDialog = new SharePageDialog(getActivity());
            shareDialog.setCallback(this);
        }
        shareDialog.bindResponse(response);
        shareDialog.show();
    }

    /**
     * Called when the share-image response is null, lacks data or has an empty image; a failed
     * request only hides progress.
     */
    @Override
    public void onLoadComplete() {
        showToast("获取分享图失败，请检查您的网络配置");
    }

    /**
     * The dialog appears only later, from showShareData, once both share responses have data.
     */
    public void showOpenTeamDialog(String productId, String onePrice) {
        if (openTeamDialog == null) {
            openTeamDialog = new OpenTeamDialog(getActivity());
            openTeamDialog.setCallback(this);
        }
        openTeamDialog.setMiniAppPath(productId, onePrice);

        showProgress();
        ((ProductListPresenter) model).loadShareData(productId, onePrice);
    }

    @Override
    public void showShareData(GroupShareDataWrapBean shareData) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        openTeamDialog.showShareData(shareData);
        openTeamDialog.show();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }


    @Override
    public void showError(Throwable error) {
    }

    /**
     * 用物料接口返回的信息组装小程序分享数据并分享
     *
     * @param data data
     */
    @Override
    public void showMaterialMinp(MaterialMinpResponse.MaterialMinpData data) {
        hideProgress();
        ShareData shareData = new ShareData();
        // The two type values are passed as they stand; id, path, web url, image and title come
        // from the material response.
        shareData.setShareSceneType(2);
        shareData.setType(2);
        shareData.setMinpId(data.getWx_original_id());
        shareData.setMinpPath(data.getPath());
        shareData.setUrl(data.getWeb_url());
        shareData.setImgUrl(data.getImg_url());
        shareData.setTitle(data.getAd_name());
        shareService.share(shareData);
    }


    @Override
    public void onLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onShare(int shareType, String desc, List<File> files, List<String> minpPaths) {
        shareService.shareMultiImages(getActivity(), shareType, desc, files, minpPaths);
    }

    /**
     * 按商品 id 请求物料信息
     */
    @Override
    public void onCopyText(String productId) {
        // Success reaches showMaterialMinp, which hides progress and shares; failure reaches
        // showError.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);

        ((ProductListPresenter) model).loadMaterialMinp(params);
    }
}
