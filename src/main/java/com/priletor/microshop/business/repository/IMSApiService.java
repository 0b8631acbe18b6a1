/*
 * Retrofit interface for the shop's product pages: each method maps one relative path to an RxJava
 * Observable of its response type, so the base URL comes from the host the service is created
 * with. GET calls carry every value in the query string through @QueryMap. The @FormUrlEncoded
 * POSTs put a signature or common map in the query and the payload in the form body through
 * @FieldMap. When a method takes two query maps, Retrofit adds both to the same query string.
 */
package com.priletor.microshop.business.repository;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.microshop.model.MaterialMinpResponse;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.activity.domain.UploadPictureResponse;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The product pages' requests.
 */
public interface IMSApiService {
    /**
     * params has Object values, which Retrofit turns into strings; common adds the shared
     * parameters beside them.
     */
    @GET("product/detail")
    Observable<ProductDetailBean> getProductDetail(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> common);

    @GET("order/sales_division")
    Observable<SalesDivisionBean> getOrderSalesDivision(@QueryMap Map<String, String> params);

    @GET("product/button_style")
    Observable<ButtonStyleResponse> getProductDetailButtonStyle(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("material/minp_info")
    Observable<MaterialMinpResponse> getMaterialMinpInfo(@QueryMap Map<String, String> sign, @FieldMap Map<String, String> params);

    /**
     * product_id is sent as its own named query parameter besides the map.
     */
    @GET("product/status")
    Observable<ProductStatusResponse> getProductStatus(@QueryMap Map<String, String> params, @Query("product_id") String productId);

    @GET("qr/product")
    Observable<QrResponse> getQrDataByPid(@QueryMap Map<String, String> common, @QueryMap Map<String, String> query);

    /**
     * query goes in the URL and params in the form body.
     */
    @FormUrlEncoded
    @POST("upload/picture")
    Observable<UploadPictureResponse> getUploadPicture(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("material/upload")
    Observable<BlankResponse> getUploadMaterial(@QueryMap Map<String, String> query, @FieldMap Map<String, String> data);

    @GET("product/coupon")
    Observable<CouponResponse> getCoupon(@QueryMap Map<String, String> params);

    /**
     * Claiming a coupon is also a GET and is answered with the same CouponResponse type as
     * getCoupon.
     */
    @GET("coupon/receive")
    Observable<CouponResponse> receiveCoupon(@QueryMap Map<String, String> params);

    @GET("material/list")
    Observable<MaterialResponse> getMaterials(@QueryMap Map<String, String> params);

    /**
     * Deleting is a GET too, answered with a BlankResponse.
     */
    @GET("material/delete")
    Observable<BlankResponse> deleteMaterial(@QueryMap Map<String, String> params);
}
