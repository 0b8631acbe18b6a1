/*
 * Connects MaterialH5Activity's three view fields to its layout and routes clicks on the back area
 * to clickBack; unbind undoes both. The constructor must run on the UI thread with the inflated
 * layout as source.
 */
package com.calravo.chuchutui.materialh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priletor.basebusiness.view.CustomViewPager;
import com.calravo.chuchutui.R;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;

public class MaterialH5Activity_ViewBinding implements Unbinder {
  private MaterialH5Activity target;

  private View backView;

  @UiThread
  public MaterialH5Activity_ViewBinding(final MaterialH5Activity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or if the view is not of the expected type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.material_h5_magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mWebViewpager = Utils.findRequiredViewAsType(source, R.id.material_h5_viewpager, "field 'mWebViewpager'", CustomViewPager.class);
    // One lookup serves both the mBackImg field and the click handler. The view is kept so that
    // unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.material_h5_back, "field 'mBackImg' and method 'clickBack'");
    target.mBackImg = Utils.castView(view, R.id.material_h5_back, "field 'mBackImg'", LinearLayout.class);
    backView = view;
    // The debouncing listener drops further clicks that arrive before the previous one has been
    // handled, so clickBack does not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialH5Activity target = this.target;
    // A second unbind throws. Clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mWebViewpager = null;
    target.mBackImg = null;

    // Removing the listener stops the back view from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
