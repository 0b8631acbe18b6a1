/*
 * Runs the network steps of a WeChat login. It trades an authorization code for an access token,
 * uses that token to fetch the WeChat user profile, and uploads the profile to the app's passport
 * service, either to register or to bind an invitation. The steps are not chained here: the caller
 * starts each next step from the success callback of the previous one, and every result reaches
 * the ResponseCallBack on the main thread. Each request keeps its Disposable so destroy() can stop
 * pending ones.
 */
package com.calravo.chuchutui.wxapi.model;

import com.priletor.basebusiness.repository.RequestBodyBuilder;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.mvp.model.ModelCallBack;
import com.priletor.core.network.retrofit.RetrofitManager;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.domain.LoginResponse;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.thirdpart.ThirdPartLauncher;
import com.calravo.chuchutui.wxapi.domain.AccessToken;
import com.calravo.chuchutui.wxapi.domain.UserInfo;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WxModel extends BaseModel<WxModel.ResponseCallBack> {
    private String TAG = WxModel.class.getSimpleName();
    /**
     * Base address shared by the token and user info requests.
     */
    public static final String GET_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/";
    /**
     * Invite types sent when binding: 1 goes with an invite code, 0 with a guider sign and id.
     */
    public static final String INVITE_TYPE_MODIFY = "1";
    public static final String INVITE_TYPE_CONFIRM = "0";
    /**
     * Set by init from the app component, which both constructors call.
     */
    private RetrofitManager retrofitManager;

    /**
     * One Disposable per kind of request; starting the same request again overwrites the
     * reference, so destroy() only reaches the latest one.
     */
    private Disposable userInfoDisposable;
    private Disposable uploadWxUserDispose;
    private Disposable accessTokenDispose;

    public interface ResponseCallBack extends ModelCallBack {

        void onUploadUserInfoSuccess(LoginResponse response, boolean firstLogin, String inviteCodeType);

        /**
         * The boolean is the firstLogin flag passed to uploadWxInfo.
         */
        void onUploadUserInfoFailed(boolean b, String inviteCodeType);

        void onUserInfoSuccess(WXUserInfo userInfo);

        void onUserInfoFailed();

        void onAccessSuccess(AccessToken accessToken);

        void onAccessFailed();
    }

    public WxModel() {
        init();
    }

    public WxModel(ResponseCallBack mCallBack) {
        this.mCallBack = mCallBack;
        init();
    }

    /**
     * Replaces the receiver of results; with null, responses still arrive but are dropped.
     */
    public void setCallBackListener(ResponseCallBack responseCallBack) {
        this.mCallBack = responseCallBack;
    }

    private ResponseCallBack mCallBack;

    private void init() {
        retrofitManager = AppComponent.getInstance().getRetrofitManager();
    }

    public void getAccessToken(String code) {
        // The request runs on the io scheduler and the result is delivered on the main thread.
        accessTokenDispose = retrofitManager.create(GET_ACCESS_TOKEN_URL, IApiService.class)
                .getAccessToken(getAccMap(code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccessToken>() {
                    @Override
                    public void accept(AccessToken accessToken) throws Exception {
                        LogUtil.info(TAG, "acquire accesstoken success:" + accessToken.toString());
                        if (mCallBack != null) {
                            mCallBack.onAccessSuccess(accessToken);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only reach the callback and the log; nothing is retried.
                        if (mCallBack != null) {
                            mCallBack.onAccessFailed();
                        }
                        LogUtil.info(TAG, "acquire accesstoken failed:");
                        throwable.printStackTrace();
                    }
                });
    }

    private Map<String, String> getAccMap(String code) {
        Map<String, String> map = new HashMap<>();
        // Query for the code exchange: app id and secret from ThirdPartLauncher, the code from the
        // caller, and the fixed grant type authorization_code.
        map.put("appid", ThirdPartLauncher.getWxAppId());
        map.put("secret", ThirdPartLauncher.getWxAppSecret());
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        return map;
    }

    public void getWxUserInfo(AccessToken accessToken) {
        // observeOn is placed before subscribeOn here, but subscribeOn moves the request to io
        // wherever it appears, so results still arrive on the main thread.
        userInfoDisposable = retrofitManager.create(GET_ACCESS_TOKEN_URL, IApiService.class)
                .getWxUserInfo(getWxUserMap(accessToken))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<WXUserInfo>() {
                    @Override
                    public void accept(WXUserInfo wxUserInfo) throws Exception {
                        LogUtil.info(TAG, "acquire wxuserinfo success :" + wxUserInfo.toString());
                        if (mCallBack != null) {
                            mCallBack.onUserInfoSuccess(wxUserInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error(TAG, "acquire wxuserinfo failed :");
                        if (mCallBack != null) {
                            mCallBack.onUserInfoFailed();
                        }
                    }
                });
    }

    private Map<String, String> getWxUserMap(AccessToken accessToken) {
        Map<String, String> map = new HashMap<>();
        // Both values come from the token response, so accessToken must not be null.
        map.put("access_token", accessToken.getAccess_token());
        map.put("openid", accessToken.getOpenid());
        return map;
    }

    public void uploadWxInfo(final WXUserInfo userInfo, final boolean firstLogin, final String inviteCodeType, String inviteCode, String guiderSign, String guiderCctUid) {
        // This request goes to the passport service rather than to the WeChat base address.
        IApiService wxService = retrofitManager.create("https://api-passport.example/", IApiService.class);
        // For example, firstLogin true sends reg_user_by_3rd and false sends bind_recommend; the
        // same name is passed to RequestBodyBuilder and also stored in the map as the method
        // field.
        String method = firstLogin ? "reg_user_by_3rd" : "bind_recommend";
        uploadWxUserDispose = wxService.uploadWxUserInfo(RequestBodyBuilder.build(method, getUploadMap(userInfo, firstLogin, inviteCodeType, inviteCode, guiderSign, guiderCctUid, method)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        if (mCallBack != null) {
                            // firstLogin and inviteCodeType are handed back so the caller knows
                            // which kind of upload finished.
                            mCallBack.onUploadUserInfoSuccess(response, firstLogin, inviteCodeType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mCallBack != null) {
                            mCallBack.onUploadUserInfoFailed(firstLogin, inviteCodeType);
                        }
                        LogUtil.error(TAG, "uploadAndFavorite user info failed");
                        throwable.printStackTrace();
                    }
                });
    }

    private Map<String, Object> getUploadMap(WXUserInfo userInfo, boolean firstLogin, String inviteCodeType, String inviteCode, String guiderSign, String guiderCctUid, String method) {
        // Fixed fields first: empty product id and third party, page 1, page size 20 and rate type
        // 0, then the WeChat open and union ids.
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", "");
        map.put("page_size", "20");
        map.put("rate_type", "0");
        map.put("page", "1");
        map.put("open_id", userInfo.getOpenid());
        map.put("union_id", userInfo.getUnionid());
        map.put("third_party", "");

        if (!firstLogin) {
            // Binding branch: only the exact string 0 selects the guider fields; any other type,
            // null included, is sent as 1 with the invite code. For example, type null and code
            // null give invite_type 1 and an empty invite_code.
            if (INVITE_TYPE_CONFIRM.equals(inviteCodeType)) {
                map.put("invite_type", INVITE_TYPE_CONFIRM);
                map.put("guider_sign", guiderSign);
                map.put("guider_cct_uid", guiderCctUid);
            } else {
                map.put("invite_type", INVITE_TYPE_MODIFY);
                map.put("invite_code", StringUtils.isEmpty(inviteCode) ? "" : inviteCode);
            }
        } else {

            // The registration branch ignores all invite arguments and sends the profile twice as
            // JSON, once as received and once converted through UserInfo.
            map.put("original_user_info", JsonUtils.toJson(userInfo));
            map.put("user_info", JsonUtils.toJson(new UserInfo(userInfo)));
        }
        map.put("method", method);
        map.put("3rd_type", "meiriyituan".equals("cct") ? "WEIXIN_UNION_CCT" : "meiriyituan");

        return map;
    }

    public void destroy() {
        // Each request is disposed only if it was started and is still live; a disposed request
        // delivers no callback.
        if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
            userInfoDisposable.dispose();
        }
        if (uploadWxUserDispose != null && !uploadWxUserDispose.isDisposed()) {
            uploadWxUserDispose.dispose();
        }
        if (accessTokenDispose != null && !accessTokenDispose.isDisposed()) {
            accessTokenDispose.dispose();
        }
    }

}
