/*
 * Loads the guider that invited the current WeChat user, then confirms that guider as the
 * recommender. loadGuiderInfo() posts the user's open_id and union_id as a "get_invite_info"
 * request, keeps the guider from a successful answer and shows it. confirmGuider() passes that
 * guider's sign and cct uid to the shared bind() of RecPersonPresenter, so it does nothing until a
 * load has succeeded.
 */
package com.calravo.chuchutui.account.mvp;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.domain.LoginData;
import com.calravo.chuchutui.account.domain.LoginResponse;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;
import com.calravo.chuchutui.wxapi.model.WxModel;
import com.priletor.basebusiness.repository.RequestBodyBuilder;
import com.priletor.core.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * The confirm screen's presenter: loads the guider that invited the user and confirms it as the
 * recommender.
 */
public class ConfirmRecPersonPresenter extends RecPersonPresenter {
    /**
     * Set only by a successful loadGuiderInfo(); while it is null, confirmGuider() is a no-op.
     */
    private LoginData.GuiderInfoBean guider;

    public void loadGuiderInfo() {
        // With no WeChat user stored there are no ids to send, so no request is made.
        WXUserInfo userInfo = AccountManager.getWxUserInfo();
        if (userInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", userInfo.getOpenid());
        params.put("union_id", userInfo.getUnionid());
        // The service is created on each call against the passport base URL.
        IApiService service = AppComponent.getInstance().getRetrofitManager().create("https://api-passport.example/", IApiService.class);
        model.toSubscribe(service.getInviteInfo(RequestBodyBuilder.build("get_invite_info", params)), new Consumer<String>() {
            @Override
            public void accept(String json) {
                LoginResponse response = JsonUtils.fromJson(json, LoginResponse.class);
                // The view check covers a screen that was closed before the answer arrived; in
                // that case the guider is not kept either.
                if (response != null && response.isSuccess() && response.hasData() && view != null) {
                    guider = response.getData().getGuider_info();
                    view.showGuiderInfo(guider);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    public void confirmGuider() {
        if (guider != null) {
            // Confirm type, with no typed code and the guider's own sign and uid, is sent through
            // bind() to WxModel.uploadWxInfo.
            bind(WxModel.INVITE_TYPE_CONFIRM, null, guider.getGuider_sign(), guider.getCct_uid());
        }
    }
}
