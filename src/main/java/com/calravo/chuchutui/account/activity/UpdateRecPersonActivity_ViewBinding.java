/*
 * Binds the views of the recommender code screen into fields of UpdateRecPersonActivity and routes
 * their clicks to the activity's handlers. The constructor looks up every view by id in source;
 * Butter Knife's findRequiredView throws if one is missing, so the layout must hold all of them.
 * Views that get a click handler are also kept in this object's own fields so that unbind() can
 * detach those listeners. unbind() then clears both the activity's fields and these, and may be
 * called only once.
 */
package com.calravo.chuchutui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.chuchutui.R;

public class UpdateRecPersonActivity_ViewBinding implements Unbinder {
  private UpdateRecPersonActivity target;

  /**
   * Held only so that unbind() can remove the click listener; the same holds for the other view
   * fields below.
   */
  private View backView;

  private View skipView;

  private View nextView;

  private View rulesDetailView;

  private View loginAgainView;

  @UiThread
  public UpdateRecPersonActivity_ViewBinding(final UpdateRecPersonActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler so that the error thrown for a missing
    // view says what needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap runs onBack() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // Only a field, with no click handler, so no view is kept for unbind(); the same holds for
    // tv_rec_rule_detail.
    target.et_rec_code = Utils.findRequiredViewAsType(source, R.id.et_rec_code, "field 'et_rec_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onSkipClicked'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onNextClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    target.tv_rec_rule_detail = Utils.findRequiredViewAsType(source, R.id.tv_rec_rule_detail, "field 'tv_rec_rule_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_rec_rules_detail, "field 'll_rec_rules_detail' and method 'onDetailRulesClick'");
    target.ll_rec_rules_detail = Utils.castView(view, R.id.ll_rec_rules_detail, "field 'll_rec_rules_detail'", LinearLayout.class);
    rulesDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDetailRulesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_again, "field 'tv_login_again' and method 'onLoginAgainClick'");
    target.tv_login_again = Utils.castView(view, R.id.tv_login_again, "field 'tv_login_again'", TextView.class);
    loginAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginAgainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateRecPersonActivity target = this.target;
    // target is cleared before any other step, so a second call fails here instead of calling
    // methods on views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.et_rec_code = null;
    target.tv_skip = null;
    target.tv_next = null;
    target.tv_rec_rule_detail = null;
    target.ll_rec_rules_detail = null;
    target.tv_login_again = null;

    // Removing the listeners keeps the views from holding the anonymous handlers, which in turn
    // hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    rulesDetailView.setOnClickListener(null);
    rulesDetailView = null;
    loginAgainView.setOnClickListener(null);
    loginAgainView = null;
  }
}
