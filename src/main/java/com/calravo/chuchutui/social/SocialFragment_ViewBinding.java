/*
 * Finds the fragment's six required views in its root view and stores them in its fields; unbind
 * clears them once.
 */
package com.calravo.chuchutui.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.widget.CustomImageView;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.basebusiness.view.emptyview.EmptyView;

/**
 * Binds no clicks, so unbind only has fields to clear.
 */
public class SocialFragment_ViewBinding implements Unbinder {
  private SocialFragment target;

  @UiThread
  public SocialFragment_ViewBinding(SocialFragment target, View source) {
    this.target = target;

    // Each lookup throws with its description when the id is missing or the view is not of the
    // given class, so a layout change fails here rather than on first use.
    target.mSocialHeadImg = Utils.findRequiredViewAsType(source, R.id.social_head_img, "field 'mSocialHeadImg'", CustomImageView.class);
    target.mSocialTopbarTv = Utils.findRequiredViewAsType(source, R.id.social_topbar_tv, "field 'mSocialTopbarTv'", CustomTextView.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.social_magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mWebViewpager = Utils.findRequiredViewAsType(source, R.id.social_viewpager, "field 'mWebViewpager'", CustomViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object itself lives on.
    target.mSocialHeadImg = null;
    target.mSocialTopbarTv = null;
    target.statusBar = null;
    target.magicIndicator = null;
    target.mWebViewpager = null;
    target.mEmptyView = null;
  }
}
