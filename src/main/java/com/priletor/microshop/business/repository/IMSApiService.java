package com.priletor.microshop.business.repository;

import com.priletor.microshop.model.MaterialMinpResponse;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;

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
    @GET("product/detail")
    Observable<ProductDetailBean> getProductDetail(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> common);

    @GET("order/sales_division")
    Observable<SalesDivisionBean> getOrderSalesDivision(@QueryMap Map<String, String> params);

    @GET("product/button_style")
    Observable<ButtonStyleResponse> getProductDetailButtonStyle(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("material/minp_info")
    Observable<MaterialMinpResponse> getMaterialMinpInfo(@QueryMap Map<String, String> sign, @FieldMap Map<String, String> params);

    @GET("product/status")
    Observable<ProductStatusResponse> getProductStatus(@QueryMap Map<String, String> params, @Query("product_id") String productId);
}
