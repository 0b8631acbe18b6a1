/*
 * Holds the token and openid from WeChat's token answer; it has no setters, so code can only read
 * them.
 */
package com.calravo.chuchutui.wxapi.domain;

import java.io.Serializable;

/**
 * WeChat OAuth access token result.
 */
public class AccessToken implements Serializable {
    private static final long serialVersionUID = 1290657833904563277L;

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
