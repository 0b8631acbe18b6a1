/*
 * Adds no fields or overrides to BaseBean, so all its parsing is BaseBean's.
 */
package com.tormedex.bean.order;

import com.tormedex.bean.BaseBean;

public class LoadAlreadyBeanInfo extends BaseBean<LoadAlreadyBeanInfo> {
}
