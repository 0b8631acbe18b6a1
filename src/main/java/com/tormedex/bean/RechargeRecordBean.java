package com.tormedex.bean;

public class RechargeRecordBean extends BaseBean<RechargeRecordBean> {
}
