package com.tormedex.bean;

public class MainTypeDetailBean extends BaseBean<MainTypeDetailBean> {
}
