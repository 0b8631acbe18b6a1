package com.dalreren.recharge.netbean;

import java.io.Serializable;

/**
 * The single-chapter order's answer (SingleOrderView, PayView).
 */
public class PaySingleOrderBeanInfo implements Serializable {
}
