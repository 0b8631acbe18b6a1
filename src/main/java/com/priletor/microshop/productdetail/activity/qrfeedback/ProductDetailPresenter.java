/*
 * Loads the data for the product detail screen and reports results through mModelCallback.
 * loadProductDetail sends four requests together: product detail, user level, button style and
 * product status. It combines their results into one ProductDetailWrapBean, which is kept only
 * when every part has data; getRequestData later reads from that kept wrap. loadSalesDivision
 * fetches sales-division info on its own. checkUserLevel reports distributor status to a
 * caller-supplied UserLevelCallback instead of the screen callback.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.config.BaseBusinessHost;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseBusinessModel;
import com.priletor.basebusiness.repository.IBaseBusinessApiService;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.basebusiness.userlevel.UserLevelResponse;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.business.repository.MSApiHost;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.RequestDataBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailPresenter
                extends BaseBusinessModel<ProductDetailContract.ProductDetailActions, BlankResponse> {

    /**
     * Set only by a loadProductDetail whose four parts all hold data. It is null before that, and
     * a failed load leaves the previous value in place.
     */
    private ProductDetailWrapBean productDetailWrap;
    private String tag = ProductDetailPresenter.class.getSimpleName();

    /**
     * Filled by the members injector from the same PreferenceStore provider used for the base
     * class.
     */
    PreferenceStore cache;

    /**
     * Holds the subscription from the latest loadSalesDivision call; each call overwrites it.
     */
    Disposable disposable;

    @Override
    public String getRepositoryName() {
        return MSApiHost.PRODUCT_HOST;
    }

    @Override
    public Observable<ProductDetailBean> getRequestObservable() {
        return null;
    }

    /**
     * Builds a new map on every call; both keys are put even when an id is null.
     */
    private Map<String, Object> buildProductParams(String productId, String adId) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("ad_id", adId);
        return params;
    }

    @SuppressLint("CheckResult")
    public void loadProductDetail(String productId, String adId) {
        if (mModelCallback != null) {
            mModelCallback.showLoading();
        }

        // zip waits for one item from each of the four sources and combines them in argument
        // order. If any source fails, the error consumer runs instead and no wrap is built.
        Observable.zip(requestProductDetail(productId, adId), requestUserLevel(), requestButtonStyle(), requestProductStatus(productId),
                new Function4<ProductDetailBean, UserLevelResponse, ButtonStyleResponse, ProductStatusResponse,
                            ProductDetailWrapBean>() {
                    @Override
                    public ProductDetailWrapBean apply(ProductDetailBean productDetailBean,
                                                   UserLevelResponse userLevelResponse, ButtonStyleResponse buttonStyleResponse,
                                                   ProductStatusResponse productStatusResponse) throws Exception {
                        return new ProductDetailWrapBean(productDetailBean, userLevelResponse, buttonStyleResponse,
                                        productStatusResponse);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductDetailWrapBean>() {
                    @Override
                    public void accept(ProductDetailWrapBean wrapBean) throws Exception {
                        // If the screen callback is gone when the result arrives, the result is
                        // dropped without hiding loading.
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideLoading();
                        // Each part must be non-null and report hasData, and the detail must carry
                        // a product. Example: a status response with no data leads to
                        // onProductDetailFailed, and productDetailWrap keeps its earlier value.
                        if (wrapBean != null && wrapBean.getBindResponse() != null
                                        && wrapBean.getBindResponse().hasData()
                                        && wrapBean.getProductDetailBean() != null
                                        && wrapBean.getProductDetailBean().hasData()
                                        && wrapBean.getProductDetailBean().getData().getProduct() != null
                                        && wrapBean.getButtonStyleResponse() != null
                                        && wrapBean.getButtonStyleResponse().hasData()
                                        && wrapBean.getProductStatusResponse() != null
                                        && wrapBean.getProductStatusResponse().hasData()) {
                            productDetailWrap = wrapBean;
                            mModelCallback.onDetailLoaded(wrapBean);
                        } else {
                            mModelCallback.onProductDetailFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback != null) {
                            mModelCallback.hideLoading();
                            mModelCallback.onProductDetailFailed();
                        }
                        // Logs the throwable's message, or an empty string when the throwable or
                        // its message is null or empty.
                        LogUtil.e(tag, "request net failed||" + (throwable == null || StringUtils.isEmpty(throwable.getMessage()) ? "" : throwable.getMessage()));
                    }
                });
    }

    /**
     * The same product_id and ad_id map is built twice: once passed directly and once wrapped by
     * RequestParamsBuilder under "product_detail".
     */
    public Observable<ProductDetailBean> requestProductDetail(String productId, String adId){
        return getApiService(IMSApiService.class).getProductDetail(buildProductParams(productId,adId),RequestParamsBuilder.build("product_detail",buildProductParams(productId,adId)));
    }

    /**
     * 从api获取用户等级信息
     */
    public Observable<UserLevelResponse> requestUserLevel() {
        // Uses the shared mUrlConfig against USER_LEVEL_HOST, with common params and an empty
        // extra map; zipped into loadProductDetail.
        return mUrlConfig
                        .createService(BaseBusinessHost.USER_LEVEL_HOST,
                                        IBaseBusinessApiService.class)
                        .requestUserLevel(
                                        RequestParamsBuilder
                                                        .buildCommonParams(null),
                                        new HashMap<String, Object>());
    }

    /**
     * Runs its own level check through the UrlConfig the caller supplies, with results delivered
     * on the main thread. It reports true only when level_info is present and level_status equals
     * 1. Any other status, missing level_info or a failed request reports false.
     */
    public void checkUserLevel(UrlConfig urlConfig,
                               final UserLevelCallback listener) {
        urlConfig
                        .createService(BaseBusinessHost.USER_LEVEL_HOST,
                                        IBaseBusinessApiService.class)
                        .requestUserLevel(
                                        RequestParamsBuilder
                                                        .buildCommonParams(null),
                                        new HashMap<String, Object>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UserLevelResponse>() {
                            @Override
                            public void accept(UserLevelResponse userLevelResponse)
                                            throws Exception {
                                // A response without data returns before the listener is called,
                                // so in that case the caller gets no callback at all.
                                if (!userLevelResponse.hasData()) return;
                                //获取等级成功,回调到页面层
                                if (listener != null) {
                                    // Example: level_status 1 reports true; 0, 2 or a null
                                    // level_info reports false.
                                    if (userLevelResponse.getData()
                                                    .getLevel_info() != null
                                                    && userLevelResponse.getData()
                                                    .getLevel_info()
                                                    .getLevel_status() == 1) {
                                        listener.onLevelChecked(true);
                                    } else {
                                        listener.onLevelChecked(false);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable)
                                            throws Exception {
                                //请求失败, 回调
                                if (listener != null) {
                                    listener.onLevelChecked(false);
                                }
                            }
                        });
    }

    /**
     * 获取订单销售分成信息
     */
    public void loadSalesDivision(String product_id, String shop) {
        // product_id and shop are sent wrapped under "userOrder" to ORDER_HOST.
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", product_id);
        params.put("shop", shop);
        disposable = toSubscribe(mUrlConfig
                .createService(MSApiHost.ORDER_HOST,
                        IMSApiService.class)
                .getOrderSalesDivision(
                        RequestParamsBuilder.build("userOrder", params)),
                new Consumer<SalesDivisionBean>() {
                    @Override
                    public void accept(SalesDivisionBean response) throws Exception {
                        if (mModelCallback == null) return;
                        // A null response is reported as a failure, just like a request error.
                        if (response != null) {
                            mModelCallback.onSalesDivisionLoaded(response);
                        } else {
                            mModelCallback.onSalesDivisionFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback != null) {
                            mModelCallback.onSalesDivisionFailed();
                        }
                    }
                });
    }

    /**
     * 获取商品详情按钮文案配置
     */
    public Observable<ButtonStyleResponse> requestButtonStyle() {
        // Sent to PRODUCT_HOST with no extra params under "businessShow"; zipped into
        // loadProductDetail.
        return mUrlConfig.createService(MSApiHost.PRODUCT_HOST, IMSApiService.class)
                        .getProductDetailButtonStyle(
                                        RequestParamsBuilder.build("businessShow", null));
    }

    /**
     * 获取请求参数
     */
    public RequestDataBean getRequestData() {
        // Returns null until a load succeeds, or when the stored wrap lacks data, so callers must
        // handle null.
        if (productDetailWrap == null || productDetailWrap.getProductDetailBean() == null
                        || productDetailWrap.getProductDetailBean().getData() == null) {
            return null;
        }
        return productDetailWrap.getProductDetailBean().getData().getRequest_data();
    }

    public Observable<ProductStatusResponse> requestProductStatus(String productId) {
        // Sends the product id as a separate argument next to the common params, to STATUS_HOST.
        return mUrlConfig.createService(MSApiHost.STATUS_HOST, IMSApiService.class)
                        .getProductStatus(RequestParamsBuilder.buildCommonParams(null),productId);
    }

    /**
     * Receives the result of checkUserLevel: true only when the level status is 1.
     */
    public interface UserLevelCallback {
        void onLevelChecked(boolean isDistributor);
    }
}
