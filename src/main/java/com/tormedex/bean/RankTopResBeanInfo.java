package com.tormedex.bean;

public class RankTopResBeanInfo extends BaseBean<RankTopResBeanInfo> {
}
