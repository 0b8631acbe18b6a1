package com.tormedex.bean;

public class ConsumeThirdBeanInfo extends BaseBean<ConsumeThirdBeanInfo> {
}
