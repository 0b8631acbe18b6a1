/*
 * Screen at /user/edit_recommend where the user types a recommendation code and submits it through
 * presenter.submitRecCode, or skips by submitting an empty string. Typing restyles the Next button
 * between an active and a gray look. Tapping the rules row shows or hides the rule text. The
 * login-again link restarts LoginActivity in a cleared task. Like ConfirmRecPersonActivity it
 * implements RecPersonView, but its showGuiderInfo and reload bodies are empty.
 */
package com.calravo.chuchutui.account.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.mvp.v.delegate.MVPEventDelegate;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.domain.LoginData;
import com.calravo.chuchutui.account.mvp.RecPersonView;
import com.calravo.chuchutui.account.mvp.UpdateRecPersonPresenter;
import com.calravo.core.utils.string.StringUtils;

@Route(path = "/user/edit_recommend", name = "修改邀请人")
public class UpdateRecPersonActivity extends BaseMVPActivity<UpdateRecPersonPresenter> implements  RecPersonView {
    @BindView(R.id.iv_back)ImageView ivBack;
    @BindView(R.id.et_rec_code)EditText et_rec_code;
    @BindView(R.id.tv_skip)TextView tv_skip;
    @BindView(R.id.tv_next)TextView tv_next;
    @BindView(R.id.tv_rec_rule_detail)TextView tv_rec_rule_detail;
    @BindView(R.id.ll_rec_rules_detail)LinearLayout ll_rec_rules_detail;
    @BindView(R.id.tv_login_again)TextView tv_login_again;

    @OnClick(R.id.iv_back)
    void onBack(){
        onBackPressed();
    }

    @OnClick(R.id.tv_next)
    void onNextClick(){
        // Blank input is refused with a toast before it reaches the presenter. The gray style
        // alone does not block the click, so this check is what stops it.
        if (et_rec_code.getText()==null||StringUtils.isEmpty(et_rec_code.getText().toString())){
            com.calravo.core.utils.toast.ToastUtils.show(this,getResources().getString(R.string.no_empty_rec_code));
            return;
        }
        presenter.submitRecCode(et_rec_code.getText().toString());
    }

    @OnClick(R.id.ll_rec_rules_detail)
    void onDetailRulesClick(){
        // Branches on the current visibility, so each tap flips the rule text between shown and
        // hidden.
        if (tv_rec_rule_detail.getVisibility()==View.VISIBLE){
            ViewUtils.setGone(tv_rec_rule_detail,true);
        }else {
            ViewUtils.setGone(tv_rec_rule_detail,false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key-down is not passed to the superclass, so its default back handling does not
        // start. The back arrow, which calls onBackPressed, is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_skip)
    public void onSkipClicked(){
        // Skipping reuses the submit path with an empty code, which onNextClick itself would
        // refuse.
        presenter.submitRecCode("");
    }

    @OnClick(R.id.tv_login_again)
    public void onLoginAgainClick(){
        // Clears the whole task, dropping this screen and any below it, and shows login as the new
        // root.
        LoginActivity.startClearTask(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_edit_rec_code;
    }

    @Override
    public void initView() {
        tv_skip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_login_again.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    public void initListener() {
        et_rec_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button style follows whether the field is empty after
                // each keystroke.
                if (!StringUtils.isEmpty(s.toString())){
                    tv_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_send_sms_code));
                    tv_next.setTextColor(getResources().getColor(R.color.color_ffffff));
                }else {
                    tv_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray_send_sms_code));
                    tv_next.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected MVPEventDelegate createEventDelegate() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState, boolean isRecreate) {

    }

    @Override
    public void showGuiderInfo(LoginData.GuiderInfoBean data) {

    }

    @Override
    public void reload() {

    }
}
