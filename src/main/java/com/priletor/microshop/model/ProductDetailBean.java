package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A product's detail: the product, the parameters for the requests made from it and its
 * comments; the coupon the page was opened with is kept beside it.
 */
public class ProductDetailBean extends BaseResponse<ProductDetailBean.Data> {
    private String couponId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public static class Data implements Serializable {
        private ProductBean product;
        private RequestDataBean request_data;
        private List<ProductCommentBean> faillist;

        public ProductBean getProduct() {
            return product;
        }

        public RequestDataBean getRequest_data() {
            return request_data;
        }

        public List<ProductCommentBean> getFaillist() {
            return faillist;
        }
    }
}
