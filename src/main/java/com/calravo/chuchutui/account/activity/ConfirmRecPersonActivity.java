/*
 * Shows the current guider's nickname and avatar and lets the user confirm it or go edit it.
 * initData asks the presenter to load the guider info. showGuiderInfo, the RecPersonView method,
 * fills the two views. Confirm hands off to presenter.confirmGuider. Modify opens the
 * /user/edit_recommend route, which UpdateRecPersonActivity handles.
 */
package com.calravo.chuchutui.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.mvp.v.delegate.MVPEventDelegate;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.domain.LoginData;
import com.calravo.chuchutui.account.mvp.ConfirmRecPersonPresenter;
import com.calravo.chuchutui.account.mvp.RecPersonView;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.widget.CustomImageView;

@Route(path = "/user/recommend", name = "修改推荐人")
public class ConfirmRecPersonActivity extends BaseMVPActivity<ConfirmRecPersonPresenter> implements View.OnClickListener, RecPersonView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rec_img)
    CustomImageView rec_img;
    @BindView(R.id.tv_nick_name)
    CustomTextView tv_nick_name;
    @BindView(R.id.tv_confirm)
    CustomTextView tv_confirm;
    @BindView(R.id.tv_modification)
    CustomTextView tv_modification;

    @OnClick(R.id.iv_back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_modification)
    void onUpdateInfoClick() {
        // This screen is not finished here, so it stays below the edit page in the task.
        ARouter.getInstance().build("/user/edit_recommend").navigation();
    }

    @OnClick(R.id.tv_confirm)
    void onConfirmClick() {
        // Confirmation is left entirely to the presenter; this screen does no result handling of
        // its own.
        presenter.confirmGuider();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_rec_person;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected MVPEventDelegate createEventDelegate() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState, boolean isRecreate) {
        presenter.loadGuiderInfo();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key-down is not passed to the superclass, so the default back handling that
        // starts there does not run. The back arrow, which calls onBackPressed, remains the way
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showGuiderInfo(LoginData.GuiderInfoBean bean) {
        // A null bean leaves the current nickname and image unchanged.
        if (bean==null){
            return;
        }
        tv_nick_name.setText(StringUtils.isEmpty(bean.getNick_name())?"":bean.getNick_name());
        ImageLoader.getInstance().display(rec_img,bean.getHead_img_url());
    }

    @Override
    public void reload() {
        // Repeats the same load that initData starts.
        presenter.loadGuiderInfo();
    }
}
