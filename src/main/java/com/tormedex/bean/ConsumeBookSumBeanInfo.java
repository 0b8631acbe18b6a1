package com.tormedex.bean;

public class ConsumeBookSumBeanInfo extends BaseBean<ConsumeBookSumBeanInfo> {
}
