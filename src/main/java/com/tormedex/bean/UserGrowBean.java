/*
 * Adds no fields or overrides to BaseBean, so all its parsing is BaseBean's.
 */
package com.tormedex.bean;

public class UserGrowBean extends BaseBean<UserGrowBean> {
}
