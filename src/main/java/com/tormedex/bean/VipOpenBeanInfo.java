package com.tormedex.bean;

public class VipOpenBeanInfo extends BaseBean<VipOpenBeanInfo> {
}
