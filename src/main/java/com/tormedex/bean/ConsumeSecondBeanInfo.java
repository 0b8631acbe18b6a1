package com.tormedex.bean;

public class ConsumeSecondBeanInfo extends BaseBean<ConsumeSecondBeanInfo> {
}
