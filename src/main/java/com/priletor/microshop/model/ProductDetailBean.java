package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * A product's detail: the product and the parameters for the requests made from it.
 */
public class ProductDetailBean extends BaseResponse<ProductDetailBean.Data> {
    public static class Data {
        private Object product;
        private RequestDataBean request_data;

        public Object getProduct() {
            return product;
        }

        public RequestDataBean getRequest_data() {
            return request_data;
        }
    }
}
