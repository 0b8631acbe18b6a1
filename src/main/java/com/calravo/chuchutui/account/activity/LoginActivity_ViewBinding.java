/*
 * Connects LoginActivity to its layout. The required log-in view fills loginBt and gets a
 * debounced click listener that calls loginClick. Two more required views fill tvPartDes and
 * mImageView. unbind clears all three fields and the listener, and throws if called again.
 */
package com.calravo.chuchutui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;
import com.calravo.core.fonts.CustomTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can remove the log-in view's listener.
   */
  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing R.id.login makes construction throw, naming loginBt and loginClick; castView then
    // requires a LinearLayout.
    view = Utils.findRequiredView(source, R.id.login, "field 'loginBt' and method 'loginClick'");
    target.loginBt = Utils.castView(view, R.id.login, "field 'loginBt'", LinearLayout.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Reached only through the debouncing listener, so repeated fast taps start one log-in.
        target.loginClick();
      }
    });
    // These two views get no listeners, which is why no view is kept for them.
    target.tvPartDes = Utils.findRequiredViewAsType(source, R.id.tv_part_des, "field 'tvPartDes'", CustomTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBt = null;
    target.tvPartDes = null;
    target.mImageView = null;

    // The listener is removed so that the log-in view no longer refers to the activity.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
