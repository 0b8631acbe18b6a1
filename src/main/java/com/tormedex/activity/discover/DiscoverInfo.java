/*
 * A bean type with no members of its own, bound to itself as BaseBean's type parameter.
 */
package com.tormedex.activity.discover;

import com.tormedex.bean.BaseBean;

public class DiscoverInfo extends BaseBean<DiscoverInfo> {
}
