/*
 * Adds no fields or overrides to BaseBean, so all its parsing is BaseBean's.
 */
package com.tormedex.database.bean;

import com.tormedex.bean.BaseBean;

public class ChapterErrorBeanInfo extends BaseBean<ChapterErrorBeanInfo> {
}
