/*
 * Connects ConfirmRecPersonActivity to its layout. It looks up five required views and stores them
 * in the activity's fields. Debounced click listeners on the back, confirm and modification views
 * call onBack, onConfirmClick and onUpdateInfoClick. The views that carry listeners are kept so
 * that unbind can remove them. Unbind clears every field and listener and may run only once.
 */
package com.calravo.chuchutui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.widget.CustomImageView;

public class ConfirmRecPersonActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private ConfirmRecPersonActivity target;

  /**
   * The clicked views are kept only so that unbind can take their listeners off again.
   */
  private View backView;

  private View confirmView;

  private View modificationView;

  @UiThread
  public ConfirmRecPersonActivity_ViewBinding(final ConfirmRecPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, naming the field and the method in
    // its message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been released,
    // so a quick double tap runs onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // A view that is not of the expected type fails here with an exception that names the field.
    target.rec_img = Utils.findRequiredViewAsType(source, R.id.rec_img, "field 'rec_img'", CustomImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onConfirmClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", CustomTextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modification, "field 'tv_modification' and method 'onUpdateInfoClick'");
    target.tv_modification = Utils.castView(view, R.id.tv_modification, "field 'tv_modification'", CustomTextView.class);
    modificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmRecPersonActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and then the listeners leaves neither the activity nor its handlers
    // reachable from the views.
    target.ivBack = null;
    target.rec_img = null;
    target.tv_nick_name = null;
    target.tv_confirm = null;
    target.tv_modification = null;

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    modificationView.setOnClickListener(null);
    modificationView = null;
  }
}
