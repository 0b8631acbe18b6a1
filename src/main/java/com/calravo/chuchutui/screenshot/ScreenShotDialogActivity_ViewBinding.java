/*
 * Finds three views in the activity's layout, puts them in its fields and attaches debounced click
 * listeners. unbind undoes all of it, and only once.
 */
package com.calravo.chuchutui.screenshot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;

/**
 * Binds the dialog's views; each of the three sends its click to onViewClicked.
 */
public class ScreenShotDialogActivity_ViewBinding implements Unbinder {
  private ScreenShotDialogActivity target;

  private View[] clickViews;

  @UiThread
  public ScreenShotDialogActivity_ViewBinding(ScreenShotDialogActivity target) {
    // An activity's views are searched from its window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotDialogActivity_ViewBinding(final ScreenShotDialogActivity target, View source) {
    this.target = target;
    // Throws with this description if the id is missing from the layout, so a layout without these
    // views fails at bind time.
    target.momentContainer = Utils.findRequiredView(source, R.id.moment_container, "field 'momentContainer' and method 'onViewClicked'");
    target.weChatContainer = Utils.findRequiredView(source, R.id.wechat_container, "field 'weChatContainer' and method 'onViewClicked'");
    target.dialog_container = Utils.findRequiredViewAsType(source, R.id.dialog_container, "field 'dialog_container' and method 'onViewClicked'", RelativeLayout.class);
    // The array is kept so unbind can detach the same views after the target's fields are nulled.
    clickViews = new View[]{target.momentContainer, target.weChatContainer, target.dialog_container};
    for (View view : clickViews) {
      // ButterKnife's debouncing listener ignores a click arriving while an earlier one is still
      // being dispatched.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotDialogActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.momentContainer = null;
    target.weChatContainer = null;
    target.dialog_container = null;
    // Each listener captures the activity, so it is detached here. Without this, a view outliving
    // the activity would keep the activity reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
