/*
 * Binds seven views of GroupBuyingFragment from its inflated layout by ID, then clears them all
 * when unbound. The constructor assigns the fields, and unbind nulls them and can succeed only
 * once per binding.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.basebusiness.view.ScrollableLayout;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.calravo.chuchutui.R;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;

public class GroupBuyingFragment_ViewBinding implements Unbinder {
  private GroupBuyingFragment target;

  @UiThread
  public GroupBuyingFragment_ViewBinding(GroupBuyingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.group_buying_magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.groupBuyingViewpager = Utils.findRequiredViewAsType(source, R.id.group_buying_viewpager, "field 'groupBuyingViewpager'", CustomViewPager.class);
    target.slFragmentRoot = Utils.findRequiredViewAsType(source, R.id.sl_fragment_root, "field 'slFragmentRoot'", ScrollableLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", EmptyView.class);
    target.mPullRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_view, "field 'mPullRefreshView'", PullRefreshView.class);
    target.groupBuyingHeaderView = Utils.findRequiredViewAsType(source, R.id.group_buying_header_view, "field 'groupBuyingHeaderView'", GroupBuyingHeadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyingFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks on mPullRefreshView and emptyView see null.
    target.statusBar = null;
    target.magicIndicator = null;
    target.groupBuyingViewpager = null;
    target.slFragmentRoot = null;
    target.emptyView = null;
    target.mPullRefreshView = null;
    target.groupBuyingHeaderView = null;
  }
}
