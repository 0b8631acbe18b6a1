/*
 * Fetches QR code data for a product. fetchQrImgs validates the product id and runs the request,
 * showing loading and then routing the result to showError, showEmpty or onSuccess on the main
 * thread. getQrDataObservable and getQrDataSafely instead return the bare request for callers to
 * combine with others. All of them need retrofitClient to be set first, either by the injector or
 * by setRetrofitClient.
 */
package com.priletor.microshop.productdetail.activity.qrfeedback;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.business.repository.MicroShopUrls;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.presenter.QrContract;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class QrCodePresenter extends BaseModel<QrContract.QrView> {


    private static final String TAG = "d";
    /**
     * Package-private, which lets the members injector in this package assign it directly,
     * bypassing the null check in setRetrofitClient.
     */
    UrlConfig retrofitClient;

    /**
     * An empty productId returns without touching the callback, so no loading is shown. The
     * arguments are passed on with adId first, matching the order of requestQrData.
     */
    public void fetchQrImgs(final String productId, final String adId, String trackId) {
        if (StringUtils.isEmpty(productId)) {
            return;
        }
        requestQrData(adId, productId, trackId);
    }

    /**
     * 发起请求获取二维码信息
     *
     * @param productId 新接口要传productId
     */
    @SuppressLint("CheckResult")
    private void requestQrData(String adId, String productId, String trackId) {
        if (mModelCallback != null) {
            mModelCallback.showLoading();
        }
        getQrDataObservable(adId, productId, trackId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QrResponse>() {
                    @Override
                    public void accept(QrResponse response) throws Exception {
                        // Without a callback nothing happens, including hideLoading.
                        if (mModelCallback == null) {
                            return;
                        }
                        mModelCallback.hideLoading();
                        // There are three outcomes: a null response calls showError(null), a
                        // response without data calls showEmpty, and anything else goes to
                        // onSuccess.
                        if (response == null) {
                            mModelCallback.showError(null);
                        } else {
                            if (!response.hasData()) {
                                mModelCallback.showEmpty();
                            } else {
                                mModelCallback.onSuccess(response);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mModelCallback == null) {
                            return;
                        }
                        // Logs a fixed message under TAG and passes the throwable itself to
                        // showError.
                        LogUtils.e(TAG, "getQrImgsDataByPId interface failed");
                        mModelCallback.hideLoading();
                        mModelCallback.showError(throwable);
                    }
                });
    }

    /**
     * 直接获取二维码图片rx对象，方便和其他请求组合请求。
     */
    public Observable<QrResponse> getQrDataObservable(String adId, String productId, String trackId) {
        // productId is always put, even when empty; trackId and adId only when non-empty. For
        // example, adId "" and trackId "t1" yields the keys productId and trackId. The same map
        // supplies the built query and the second request argument.
        Map<String, String> query = new HashMap<>();
        query.put("productId", productId);
        if (!StringUtils.isEmpty(trackId)) {
            query.put("trackId", trackId);
        }
        if (!StringUtils.isEmpty(adId)) {
            query.put("adId", adId);
        }
        return retrofitClient.getService(MicroShopUrls.QR_DATA_URL, IMSApiService.class)
                .getQrDataByPid(RequestParamsBuilder.build(query), query);
    }

    /**
     * 获取二维码图片，会经历参数验证。
     */
    public Observable<QrResponse> getQrDataSafely(String productId, String adId, String trackId) {
        // Unlike getQrDataObservable, this takes productId first. An empty id yields an error
        // Observable carrying IllegalAccessException instead of a request.
        if (StringUtils.isEmpty(productId)) {
            return Observable.error(new IllegalAccessException("参数错误，product id为空"));
        } else {
            return getQrDataObservable(adId, productId, trackId);
        }
    }

    public void setRetrofitClient(UrlConfig urlConfig) {
        // A null argument keeps the current client.
        if (urlConfig != null) {
            retrofitClient = urlConfig;
        }
    }
}
