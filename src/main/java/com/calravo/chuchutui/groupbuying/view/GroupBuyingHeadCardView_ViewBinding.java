/*
 * Binds the header card's view fields and click targets, in the form of a ButterKnife binding
 * class. The constructor finds each required view by id in source and assigns it to the matching
 * field of the target. Five of those views get a DebouncingOnClickListener that forwards the click
 * to target.showDialog. Each clickable view is also kept here so that unbind can detach its
 * listener. unbind clears target first, which makes a second call fail instead of clearing again.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priletor.imgroupchat.ui.CircleImageView;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.view.HScrollTextView;

public class GroupBuyingHeadCardView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private GroupBuyingHeadCardView target;

  /**
   * The five click view fields exist only so unbind can remove their listeners.
   */
  private View inviteTzClickView;

  private View tipsClickView;

  private View markClickView;

  private View tip1ClickView;

  private View tip2ClickView;

  @UiThread
  public GroupBuyingHeadCardView_ViewBinding(GroupBuyingHeadCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted text names the field in that error message.
    target.img_person_head = Utils.findRequiredViewAsType(source, R.id.img_person_head, "field 'img_person_head'", CircleImageView.class);
    target.tv_m_sales = Utils.findRequiredViewAsType(source, R.id.tv_m_sales, "field 'tv_m_sales'", TextView.class);
    target.tv_m_commission = Utils.findRequiredViewAsType(source, R.id.tv_m_commission, "field 'tv_m_commission'", TextView.class);
    target.tv_m_bonus = Utils.findRequiredViewAsType(source, R.id.tv_m_bonus, "field 'tv_m_bonus'", TextView.class);
    target.tv_m_hope_bonus = Utils.findRequiredViewAsType(source, R.id.tv_m_hope_bonus, "field 'tv_m_hope_bonus'", TextView.class);
    target.tv_up = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tv_up'", HScrollTextView.class);
    target.tv_person_title = Utils.findRequiredViewAsType(source, R.id.tv_person_title, "field 'tv_person_title'", TextView.class);
    View view;
    // Fetched as a plain View first because the same view is both a field and a click target;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.btn_invite_tz, "field 'btn_invite_tz' and method 'showDialog'");
    target.btn_invite_tz = Utils.castView(view, R.id.btn_invite_tz, "field 'btn_invite_tz'", TextView.class);
    inviteTzClickView = view;
    // The debouncing listener filters repeated clicks before forwarding the view to showDialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog(p0);
      }
    });
    target.tv_account_name = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
    target.tv_head_up = Utils.findRequiredViewAsType(source, R.id.tv_head_up, "field 'tv_head_up'", TextView.class);
    target.iv_id_v = Utils.findRequiredViewAsType(source, R.id.iv_id_v, "field 'iv_id_v'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_show_tips, "field 'layout_show_tips' and method 'showDialog'");
    target.layout_show_tips = Utils.castView(view, R.id.layout_show_tips, "field 'layout_show_tips'", RelativeLayout.class);
    tipsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog(p0);
      }
    });
    // tv_mark, tv_tip1 and tv_tip2 are not fields of the card; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_mark, "method 'showDialog'");
    markClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip1, "method 'showDialog'");
    tip1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip2, "method 'showDialog'");
    tip2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyingHeadCardView target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the bindings count as released from this point.
    this.target = null;

    target.img_person_head = null;
    target.tv_m_sales = null;
    target.tv_m_commission = null;
    target.tv_m_bonus = null;
    target.tv_m_hope_bonus = null;
    target.tv_up = null;
    target.tv_person_title = null;
    target.btn_invite_tz = null;
    target.tv_account_name = null;
    target.tv_head_up = null;
    target.iv_id_v = null;
    target.layout_show_tips = null;

    // Removing the listeners drops their references to the target; the view fields are nulled
    // afterwards.
    inviteTzClickView.setOnClickListener(null);
    inviteTzClickView = null;
    tipsClickView.setOnClickListener(null);
    tipsClickView = null;
    markClickView.setOnClickListener(null);
    markClickView = null;
    tip1ClickView.setOnClickListener(null);
    tip1ClickView = null;
    tip2ClickView.setOnClickListener(null);
    tip2ClickView = null;
  }
}
