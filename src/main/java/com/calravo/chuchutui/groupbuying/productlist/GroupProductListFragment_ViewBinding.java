/*
 * Binds the fragment's RecyclerView field to the view in the inflated layout and clears that field
 * on unbind.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;

public class GroupProductListFragment_ViewBinding implements Unbinder {
  private GroupProductListFragment target;

  @UiThread
  public GroupProductListFragment_ViewBinding(GroupProductListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view there is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_product_list_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProductListFragment target = this.target;
    // Since target is set to null below, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
