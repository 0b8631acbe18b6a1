/*
 * Binds bannerView and imgBannerTop of GroupBuyingHeadBannerView by ID and nulls them on unbind.
 * Each binding can be unbound only once.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;
import com.calravo.core.widget.CustomImageView;
import com.zhouwei.mzbanner.MZBannerView;

public class GroupBuyingHeadBannerView_ViewBinding implements Unbinder {
  private GroupBuyingHeadBannerView target;

  @UiThread
  public GroupBuyingHeadBannerView_ViewBinding(GroupBuyingHeadBannerView target, View source) {
    this.target = target;

    // Throws when the ID is absent or the view has another type.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_group_buying_header, "field 'bannerView'", MZBannerView.class);
    target.imgBannerTop = Utils.findRequiredViewAsType(source, R.id.img_banner_top, "field 'imgBannerTop'", CustomImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyingHeadBannerView target = this.target;
    // A second call throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.imgBannerTop = null;
  }
}
