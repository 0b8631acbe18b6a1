package com.calravo.chuchutui.account.domain;

/**
 * What the app keeps for pages under "bridge_user_info_key": the user and the WeChat user, each a
 * JSON object.
 */
public class JsBridgeUserInfo {
    private Object userInfo;
    private Object weChatUserInfo;

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public Object getWeChatUserInfo() {
        return weChatUserInfo;
    }

    public void setWeChatUserInfo(Object weChatUserInfo) {
        this.weChatUserInfo = weChatUserInfo;
    }
}
