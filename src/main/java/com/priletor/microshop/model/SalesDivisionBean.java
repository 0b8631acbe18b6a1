/*
 * BaseResponse wraps Data, which wraps one Order. Callers go from the response to its data and
 * then to getOrder, checking for null at each step because nothing sets defaults.
 */
package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The user's latest order of a product in a shop, when there is one.
 */
public class SalesDivisionBean extends BaseResponse<SalesDivisionBean.Data> {
    /**
     * Neither Data nor Order is Serializable.
     */
    public static class Data {
        private Order order;

        public Order getOrder() {
            return order;
        }
    }

    /**
     * All four fields are strings, the time and fee included, so any formatting is left to the
     * caller.
     */
    public static class Order {
        private String orderSn;
        private String addTime;
        private String orderFee;
        private String orderUrl;

        public String getOrderSn() {
            return orderSn;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getOrderFee() {
            return orderFee;
        }

        public String getOrderUrl() {
            return orderUrl;
        }
    }
}
