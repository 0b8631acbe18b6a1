/*
 * Fetches the shopping cart count for the stored user. loadCartNum builds request parameters from
 * the "WX_USER_INFO_KEY" preference and calls getCartNum on a fixed base URL. It reports the
 * outcome to a CartNumCallback on the main thread, and cancel disposes a pending request.
 * apiClient and cache are set by CartNumPresenter_MembersInjector and must be present before
 * loadCartNum.
 */
package com.calravo.chuchutui.main.presenter;

import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.main.domain.CartNumResponse;
import com.calravo.chuchutui.wxapi.domain.UserInfo;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;

import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 购物车数量业务
 */

public class CartNumPresenter {

    private static final String TAG = "c";

    RetrofitClient apiClient;

    PreferenceStore cache;

    /**
     * Only the latest request is held, so after two loadCartNum calls cancel reaches only the
     * second.
     */
    private Disposable subscription;

    private Observable<CartNumResponse> requestCartNum(Map<String, String> params) {
        return apiClient.
                create("https://cart-api.example", IApiService.class)
                .getCartNum(params);
    }

    /**
     * 拉取购物车数量的方法
     * @param callback cart num callback
     */
    public void loadCartNum(final CartNumCallback callback) {
        Map<String, String> params = buildCartParams();
        // Without stored user info no request is made and the callback is never called.
        if (params == null) {
            return;
        }
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // callbacks may touch views.
        subscription = requestCartNum(params).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CartNumResponse>() {
                    @Override
                    public void accept(CartNumResponse cartNumResponse) throws Exception {
                        LogUtils.info(TAG, "request cart num success");
                        if (callback != null) {
                            callback.onSuccess(cartNumResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onFailure carries no error; the throwable is only logged and printed.
                        LogUtils.error(TAG, "request cart num failed");
                        if (callback != null) {
                            callback.onFailure();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Returns null when the stored JSON does not parse to a WXUserInfo. Otherwise the four user
     * fields are wrapped by RequestParamsBuilder under "cct_goods_cart_tally".
     */
    private Map<String, String> buildCartParams() {
        WXUserInfo userInfo = JsonUtils.fromJson(
                cache.getString("WX_USER_INFO_KEY", ""),
                WXUserInfo.class);
        if (userInfo == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("open_id", userInfo.getOpenid());
        map.put("union_id", userInfo.getUnionid());
        map.put("original_user_info", JsonUtils.toJson(userInfo));
        map.put("user_info", JsonUtils.toJson(new UserInfo(userInfo)));
        return RequestParamsBuilder.build("cct_goods_cart_tally", map);
    }

    public void cancel() {
        //如果请求没有完成,需要取消操作
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * For each sent request exactly one method is called, unless cancel disposes it first. Neither
     * is called when no user info is stored.
     */
    public interface CartNumCallback {
        void onSuccess(CartNumResponse cartNumResponse);
        void onFailure();
    }

}
