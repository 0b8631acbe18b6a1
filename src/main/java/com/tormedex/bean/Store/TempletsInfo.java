package com.tormedex.bean.Store;

import com.tormedex.bean.BaseBean;

public class TempletsInfo extends BaseBean<TempletsInfo> {
}
