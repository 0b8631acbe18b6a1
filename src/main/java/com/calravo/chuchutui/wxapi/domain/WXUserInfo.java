/*
 * Holds the WeChat user's ids, nickname, avatar address and sex, read-only to code.
 * WXEntryActivity saves it through AccountManager, and UserInfo copies the nickname, avatar and
 * sex.
 */
package com.calravo.chuchutui.wxapi.domain;

import java.io.Serializable;

/**
 * WeChat user info returned by the userinfo endpoint.
 */
public class WXUserInfo implements Serializable {
    private static final long serialVersionUID = -6602386390862519784L;

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
