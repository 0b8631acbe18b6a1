package com.tormedex.bean;

public class AutoSearchLenovoBeanInfo extends BaseBean<AutoSearchLenovoBeanInfo> {
}
