package com.tormedex.bean;

public class RechargeListBeanInfo extends BaseBean<RechargeListBeanInfo> {
}
