/*
 * Shared base of the recommender screens' presenters. setModel() registers the presenter as the
 * WxModel callback. bind() uploads the stored WeChat user with the chosen invite type, code,
 * guider sign and guider uid. On a successful answer the returned user is saved, LOGIN_SUCCESS is
 * posted on EventBus and the screen closes; a server error or network failure only shows a toast.
 */
package com.calravo.chuchutui.account.mvp;

import android.app.Activity;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.domain.LoginResponse;
import com.calravo.chuchutui.account.event.AccountEvent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.wxapi.domain.AccessToken;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;
import com.calravo.chuchutui.wxapi.model.WxModel;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.basebusiness.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the logged-in WeChat user to a recommender through WxModel; once bound, the log-in has
 * succeeded and the screen closes.
 */
abstract class RecPersonPresenter extends BasePresenter<RecPersonView, WxModel, LoginResponse> implements WxModel.ResponseCallBack {

    /**
     * Registering here is what routes WxModel's answers to this presenter, so the model must be
     * set through this method.
     */
    @Override
    public void setModel(WxModel model) {
        super.setModel(model);
        model.setCallBackListener(this);
    }

    /**
     * With no WeChat user stored, nothing is sent and no callback follows; firstLogin is always
     * false from here.
     */
    void bind(String inviteCodeType, String inviteCode, String guiderSign, String guiderCctUid) {
        WXUserInfo userInfo = AccountManager.getWxUserInfo();
        if (userInfo != null) {
            model.uploadWxInfo(userInfo, false, inviteCodeType, inviteCode, guiderSign, guiderCctUid);
        }
    }

    @Override
    public void onUploadUserInfoSuccess(LoginResponse response, boolean firstLogin, String inviteCodeType) {
        // The server's message is shown and the screen stays open so the user can try again.
        if (!response.isSuccess()) {
            ToastUtils.show(mContext, response.getInfo());
            return;
        }
        // Login data is saved only when the answer carries some, but LOGIN_SUCCESS is posted
        // either way, and AccountManager.login() then uses whatever data was saved last.
        if (response.hasData()) {
            AccountManager.saveLoginData(response.getData());
        }
        EventBus.getDefault().post(AccountEvent.LOGIN_SUCCESS);
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }

    @Override
    public void onUploadUserInfoFailed(boolean firstLogin, String inviteCodeType) {
        // Any failure of the upload shows the same network error text.
        ToastUtils.show(mContext, mContext.getString(R.string.network_error));
    }

    @Override
    public void onUserInfoSuccess(WXUserInfo userInfo) {
    }

    @Override
    public void onUserInfoFailed() {
    }

    @Override
    public void onAccessSuccess(AccessToken accessToken) {
    }

    @Override
    public void onAccessFailed() {
    }
}
