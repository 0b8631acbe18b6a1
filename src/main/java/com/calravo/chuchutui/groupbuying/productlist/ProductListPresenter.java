/*
 * Sends the network requests behind the product list screen and reports each result to
 * mModelCallback, the ResultView. Every request signs its parameter map with SignUtils.sign, runs
 * on the io scheduler and is observed on the Android main thread, and the callbacks check
 * mModelCallback for null before using it. The paged list request is the only one whose Disposable
 * is kept, so dispose() cancels only that. loadShareData zips two requests so the share dialog
 * receives the share image and product basics together.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseModel;
import com.priletor.basebusiness.repository.SignUtils;
import com.priletor.microshop.business.repository.MSApiHost;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.model.MaterialMinpResponse;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.groupbuying.bean.AddPriceResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupProductBasicResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupProductListResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupShareDataWrapBean;
import com.calravo.chuchutui.groupbuying.bean.ShareImageResponse;
import com.calravo.chuchutui.groupbuying.bean.ShareProductListResponse;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.string.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ProductListPresenter extends BaseModel<GroupProductListContract.ResultView, GroupProductListResponse> {

    public static final String TAG = "c";

    @Override
    public String getBaseUrl() {
        return "https://ads.adviser.example/";
    }

    @Override
    public Observable getRequestObservable() {
        return null;
    }

    /**
     * Builds the share pages for the products chosen in submitProducts; params carry productIds
     * and flag.
     */
    public void loadShareProductList(Map<String, String> params) {

        String shareProductUrl = "https://ark.share.example/";
        retrofitManager.create(shareProductUrl, IApiService.class)
                .requestShareProductListPage(
                        SignUtils.sign(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareProductListResponse>() {
                    // The disposable is not kept, so dispose() does not cancel this request.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ShareProductListResponse response) {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();
                        // A missing response, data or share image counts as failure and goes to
                        // onLoadComplete; only a non-empty share image reaches
                        // showShareProductList.
                        if (response == null || !response.hasData() || TextUtils.isEmpty(response.getData().getShareImg())) {
                            mModelCallback.onLoadComplete();
                            return;
                        }

                        mModelCallback.showShareProductList(response);
                    }

                    // An error only hides progress; no message is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Both values are sent as strings, so "" + null gives "null".
     */
    public void addPrice(String productId, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", "" + productId);
        params.put("price", "" + price);

        retrofitManager.create("https://product.mall.example/", IApiService.class)
                .requestAddPrice(SignUtils.sign(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddPriceResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(AddPriceResponse response) {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();
                        // Success needs a non-empty data list whose first element is true: [true]
                        // or [true, false] give showLoading, while null, [] or [false] give
                        // hideLoading.
                        if (response == null || response.getData() == null || CollectionUtils.isEmpty(response.getData()) || !response.getData().get(0)) {
                            mModelCallback.hideLoading();
                        } else {
                            mModelCallback.showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();

                        // A request error ends in hideLoading, the same path as a rejected price.
                        mModelCallback.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pairs the first result of each request into one GroupShareDataWrapBean; if either request
     * errors, onError receives that error.
     */
    public void loadShareData(String productId, String price) {
        Observable
                .zip(
                        fetchShareImage(productId, price),
                        fetchProductBasic(productId),
                        new BiFunction<ShareImageResponse, GroupProductBasicResponse, GroupShareDataWrapBean>() {
                            @Override
                            public GroupShareDataWrapBean apply(ShareImageResponse shareImageResponse, GroupProductBasicResponse groupProductBasicResponse) throws Exception {
                                return new GroupShareDataWrapBean(shareImageResponse, groupProductBasicResponse);
                            }
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupShareDataWrapBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(GroupShareDataWrapBean wrapBean) {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();
                        // If either response is null or lacks data, progress is hidden and nothing
                        // else happens, so the open-team dialog stays hidden.
                        if (wrapBean == null
                                || wrapBean.getGroupProductBasicResponse() == null
                                || !wrapBean.getGroupProductBasicResponse().hasData()
                                || wrapBean.getShareImageResponse() == null
                                || !wrapBean.getShareImageResponse().hasData()
                                ) {
                            return;
                        }
                        mModelCallback.showShareData(wrapBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideProgress();
                        // The exception's message goes to showMessage for a toast and can be null.
                        mModelCallback.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Product basics request on the mall host; one half of the zip in loadShareData.
     */
    private Observable<GroupProductBasicResponse> fetchProductBasic(String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", "" + productId);

        return retrofitManager.create("https://product.mall.example", IApiService.class)
                .getGroupProductBasicData(SignUtils.sign(params), params);
    }

    /**
     * Share image request for the product at the given price; the other half of the zip.
     */
    private Observable<ShareImageResponse> fetchShareImage(String productId, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", "" + productId);
        params.put("price", "" + price);

        return retrofitManager.create("https://ads.adviser.example/", IApiService.class)
                .getShareImage(SignUtils.sign(params), params);
    }

    /**
     * Subscription of the latest list request; each loadGroupProductList call replaces it.
     */
    private Disposable disposable;

    /**
     * 请求
     * @param url url
     * @param page page index
     */
    public void loadGroupProductList(String url, int page) {

        // url is a JSON wrapper, not a path: e.g. {"url":"group/list"} gives the path group/list
        // passed to the request.
        String parseUrl = parseUrl(url);

        // An empty argument, or one with no url to parse, fails at once through onLoadFailed(null),
        // and no request is sent.
        if (TextUtils.isEmpty(url) || parseUrl == null) {
            if (mModelCallback != null) {
                mModelCallback.onLoadFailed(null);
            }
            return;
        }

        // tk carries the account token and per_page is fixed at 3.
        Map<String, String> params = new HashMap<>();
        params.put("tk", AccountManager.getToken());
        params.put("page", "" + page);
        params.put("per_page", "3");

        // Assigning here replaces any earlier subscription, so an older list request still in
        // flight is no longer reachable by dispose().
        disposable = retrofitManager.create("https://ads.adviser.example/", IApiService.class)
                .requestGroupProductListData(
                        parseUrl,
                        SignUtils.sign(params),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupProductListResponse>() {
                    @Override
                    public void accept(GroupProductListResponse response) throws Exception {
                        LogUtils.i(TAG, "request tab data suc");
                        // Results go to showProductList on the main thread.
                        if (mModelCallback != null) {
                            mModelCallback.showProductList(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logs the message, or an empty string when there is none, then reports
                        // through onLoadFailed.
                        LogUtils.e(TAG, "request tab data failed,reason:" + (throwable != null && !StringUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : ""));
                        if (mModelCallback != null) {
                            mModelCallback.onLoadFailed(throwable);
                        }
                    }
                });
    }

    // {"url":""}
    private String parseUrl(String url) {
        // Returns the url field of a JSON object text; null input, text that fails to parse as an
        // object, or a missing url field all give null, which makes loadGroupProductList fail at
        // once.
        if (url == null) {
            return null;
        }

        String finalUrl = null;
        // Any parse exception is logged and swallowed, leaving finalUrl null.
        try {
            JSONObject jsonObject = JSON.parseObject(url);
            finalUrl = jsonObject.getString("url");
        } catch (Exception e) {
            LogUtils.i(TAG, "parse url exception:" + (e != null && !StringUtils.isEmpty(e.getMessage()) ? e.getMessage() : ""));
        }
        return finalUrl;
    }

    /**
     * Material lookup on the micro-shop host with its own service interface; the fragment passes
     * product_id.
     */
    public void loadMaterialMinp(Map<String, String> params) {
        retrofitManager.create(MSApiHost.MICRO_SHOP_HOST, IMSApiService.class)
                .getMaterialMinpInfo(SignUtils.sign(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaterialMinpResponse>() {
                    @Override
                    public void accept(MaterialMinpResponse materialMinpResponse) throws Exception {
                        // Throwing inside the success consumer routes to the error consumer, so a
                        // missing response or missing data reaches showError like a failed
                        // request.
                        if (materialMinpResponse == null || !materialMinpResponse.hasData()) {
                            throw new Exception("materialMinpResponse null");
                        }

                        if (mModelCallback != null) {
                            mModelCallback.showMaterialMinp(materialMinpResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback != null) {
                            mModelCallback.showError(throwable);
                        }
                    }
                });
    }

    /**
     * Cancels the stored list request once; a null or already disposed subscription is left alone.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
