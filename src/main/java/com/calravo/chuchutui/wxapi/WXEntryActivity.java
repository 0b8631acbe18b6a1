/*
 * Runs the WeChat log-in as a chain of WxModel callbacks. onResp asks for the access token,
 * onAccessSuccess stores it and asks for the user info, onUserInfoSuccess saves that and uploads
 * it, and onUploadUserInfoSuccess saves the log-in data. Each failing step goes through
 * loginFailed, which posts LOGIN_FAILED and finishes. The activity stays open only while these
 * network steps run and finishes otherwise, and onDestroy lets WxModel stop its work.
 */
package com.calravo.chuchutui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.account.domain.LoginResponse;
import com.calravo.chuchutui.account.event.AccountEvent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.thirdpart.ThirdPartLauncher;
import com.calravo.chuchutui.webview.JSParams;
import com.calravo.chuchutui.wxapi.business.OnReqHanlder;
import com.calravo.chuchutui.wxapi.domain.AccessToken;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;
import com.calravo.chuchutui.wxapi.model.WxModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat answers the app. An authorisation brings a code: WxModel turns it into an access
 * token and the WeChat user, and registers the user at the app's server. A user without a
 * recommender goes on to confirm one; otherwise the log-in has succeeded. A share's answer goes to
 * the open page as the answer of the share's method, which ThirdPartShare put in the transaction.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, WxModel.ResponseCallBack {
    /**
     * Created in onCreate and reused for each later intent in onNewIntent.
     */
    private IWXAPI api;
    private WxModel wxModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WxModel answers through this activity's ResponseCallBack methods, which drive the rest
        // of the log-in.
        wxModel = new WxModel(this);
        api = WXAPIFactory.createWXAPI(this, ThirdPartLauncher.getWxAppId(), true);
        // False means the intent was not one WeChat's SDK could handle, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxModel.destroy();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            // The message's extra data goes to the handler; the activity finishes whether or not
            // the request was of this type.
            new OnReqHanlder().handleReq(this, ((ShowMessageFromWX.Req) req).message.messageExt);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorisation keeps the activity open for the network chain; every
        // other answer finishes below.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxModel.getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            if (resp instanceof SendMessageToWX.Resp) {
                // Strips only trailing digits from the transaction: "shareImage123" becomes
                // "shareImage", and "a1b2" becomes "a1b". The page then gets 0 for success or 1
                // otherwise, with WeChat's error text.
                String method = resp.transaction.replaceAll("\\d+$", "");
                EventBus.getDefault().post(new JSParams(method, resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1, resp.errStr));
            } else if (resp instanceof SendAuth.Resp) {
                EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
            }
            finish();
        }
    }

    @Override
    public void onAccessSuccess(AccessToken accessToken) {
        // The token is saved before the user info is asked for, so it stays saved even if a later
        // step fails.
        AccountManager.setAccessToken(accessToken.getAccess_token());
        wxModel.getWxUserInfo(accessToken);
    }

    @Override
    public void onAccessFailed() {
        loginFailed();
    }

    @Override
    public void onUserInfoSuccess(WXUserInfo userInfo) {
        AccountManager.saveWxUserInfo(userInfo);
        wxModel.uploadWxInfo(userInfo, true, null, null, null, null);
    }

    @Override
    public void onUserInfoFailed() {
        loginFailed();
    }

    @Override
    public void onUploadUserInfoSuccess(LoginResponse response, boolean firstLogin, String inviteCodeType) {
        // A response that is unsuccessful or has no data counts as failure, and nothing is saved.
        if (!response.isSuccess() || !response.hasData()) {
            loginFailed();
            return;
        }
        AccountManager.saveLoginData(response.getData());
        if (response.getData().isNeed_recommend()) {
            // No LOGIN_SUCCESS is posted on this branch; the recommend screen opens with this
            // activity as context before it finishes.
            ARouter.getInstance().build("/user/recommend").navigation(this);
        } else {
            EventBus.getDefault().post(AccountEvent.LOGIN_SUCCESS);
        }
        finish();
    }

    @Override
    public void onUploadUserInfoFailed(boolean firstLogin, String inviteCodeType) {
        loginFailed();
    }

    /**
     * Shared end of every failed step.
     */
    private void loginFailed() {
        EventBus.getDefault().post(AccountEvent.LOGIN_FAILED);
        finish();
    }
}
