package com.calravo.chuchutui.wxapi.domain;

import java.io.Serializable;

/**
 * The WeChat user in the form the app's server keeps its users.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 5024371864423018262L;

    private String nick_name;
    private String head_image_url;
    private int sex;

    public UserInfo(WXUserInfo wxUserInfo) {
        nick_name = wxUserInfo.getNickname();
        head_image_url = wxUserInfo.getHeadimgurl();
        sex = wxUserInfo.getSex();
    }
}
