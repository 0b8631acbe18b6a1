/*
 * Starts a WeChat log-in and finishes one. login() sends an authorisation request to the installed
 * WeChat app. onLoginSuccess() makes the stored server answer the account, then opens the
 * destination page in a fresh task and closes this screen. The destination setters must be called
 * before onLoginSuccess(), since it reads their fields.
 */
package com.calravo.chuchutui.account.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The log-in screen's presenter: asks WeChat to authorise the app, and after a log-in stores the
 * account and opens the page that was asked for, or home.
 */
public class LoginPresenter extends BasePresenter<LoginView, Object, BlankResponse> {
    private String destPagePath;
    private Bundle destPageBundle;
    private boolean destPageFinish;

    public void login() {
        // The app id comes from resources; the same id is used to register the app below.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, mContext.getString(R.string.wx_app_id), true);
        // Without WeChat installed, only a toast is shown and no request goes out.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(mContext.getString(R.string.wx_app_id));
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for the user's profile, not only the user's identity; WeChat
        // sends state back with its answer.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    public void onLoginSuccess() {
        AccountManager.login();
        // A null or empty path falls back to "/home/"; for example, with no destination set the
        // user lands on the home page.
        String path = destPagePath == null || destPagePath.isEmpty() ? "/home/" : destPagePath;
        // A new task: the log-in and recommender screens behind it are done.
        ARouter.getInstance().build(path).with(destPageBundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        // The view is finished only if it is an Activity.
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }

    /**
     * The destination page's route; a null or empty route means home.
     */
    public void setDestPagePath(String destPagePath) {
        this.destPagePath = destPagePath;
    }

    public void setDestPageBundle(Bundle destPageBundle) {
        this.destPageBundle = destPageBundle;
    }

    public void setDestPageFinish(boolean destPageFinish) {
        this.destPageFinish = destPageFinish;
    }
}
