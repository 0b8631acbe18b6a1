package com.tormedex.bean;

public class MainTypeBean extends BaseBean<MainTypeBean> {
}
