package com.dalreren.recharge.netbean;

/**
 * The batch-order page's answer; LotOrderBean is the batch the user chose.
 */
public class PayLotOrderPageBeanInfo {
    public static class LotOrderBean {
        public String afterNum;
        public String tips;
        public String discountTips;
        public String discountPrice;
    }
}
