/*
 * Sends the goods tab's coupon requests and hands each answer to the model callback. request loads
 * a coupon by one key and value. receiveCoupon claims a coupon and passes the coupon's id back
 * along with the answer. Both build their service against the product host on each call.
 */
package com.priletor.microshop.productdetail.fragment.model;

import com.priletor.basebusiness.mvp.BaseModel;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.business.repository.MSApiHost;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * The goods tab's requests: the product's coupon, and receiving it.
 */
public class ProductDetailModel extends BaseModel<ProductDetailContract.ProductDetailView, ProductDetailBean> {

    /**
     * A new service is created for each request, from the model's URL config and the product host.
     */
    private IMSApiService service() {
        return mUrlConfig.createService(MSApiHost.PRODUCT_HOST, IMSApiService.class);
    }

    /** Loads the coupon that the key and value name (e.g. product_id). */
    public void request(String queryKey, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(queryKey, value);
        toSubscribe(service().getCoupon(RequestParamsBuilder.build(params)), new Consumer<CouponResponse>() {
            @Override
            public void accept(CouponResponse response) throws Exception {
                // The callback can be gone by the time the answer arrives, so it is checked first.
                if (mModelCallback != null) {
                    mModelCallback.onCouponLoaded(response);
                }
            }
        }, new Consumer<Throwable>() {
            // A failed coupon load calls nothing, so the callback only ever hears about successful
            // loads.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public void receiveCoupon(final String couponId) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", couponId);
        toSubscribe(service().receiveCoupon(RequestParamsBuilder.build(params)), new Consumer<CouponResponse>() {
            @Override
            public void accept(CouponResponse response) throws Exception {
                if (mModelCallback != null) {
                    // couponId is passed back so the callback knows which coupon the answer is
                    // for.
                    mModelCallback.onCouponReceived(response, couponId);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mModelCallback != null) {
                    // Only the throwable's message is passed on, and it can be null.
                    mModelCallback.onCouponReceiveFailed(throwable.getMessage());
                }
            }
        });
    }
}
