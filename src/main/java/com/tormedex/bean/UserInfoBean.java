package com.tormedex.bean;

public class UserInfoBean extends BaseBean<UserInfoBean> {
}
