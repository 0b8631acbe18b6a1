/*
 * Pairs the server's login data with the WeChat user in one serializable object.
 * AccountManager.login() builds it from the stored LoginData and WeChat user and saves it as JSON.
 */
package com.calravo.chuchutui.account.domain;

import com.calravo.chuchutui.wxapi.domain.WXUserInfo;

import java.io.Serializable;

/**
 * The logged-in user as the web pages get it: the app's user and the WeChat user.
 */
public class JsBridgeUserInfo implements Serializable {
    /**
     * A fixed value keeps Java serialization of this class compatible when fields are added.
     */
    private static final long serialVersionUID = -2380571650716254069L;

    private LoginData userInfo;
    private WXUserInfo weChatUserInfo;

    public JsBridgeUserInfo() {
    }

    public JsBridgeUserInfo(LoginData userInfo, WXUserInfo weChatUserInfo) {
        this.userInfo = userInfo;
        this.weChatUserInfo = weChatUserInfo;
    }

    public LoginData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginData userInfo) {
        this.userInfo = userInfo;
    }

    public void setWeChatUserInfo(WXUserInfo weChatUserInfo) {
        this.weChatUserInfo = weChatUserInfo;
    }

    public WXUserInfo getWeChatUserInfo() {
        return weChatUserInfo;
    }
}
