package com.dalreren.recharge.netbean;

import java.io.Serializable;

/**
 * The batch-order page's answer (LotOrderView); its choices are LotOrderBean.
 */
public class PayLotOrderPageBeanInfo implements Serializable {

    public static class LotOrderBean implements Serializable {
    }
}
