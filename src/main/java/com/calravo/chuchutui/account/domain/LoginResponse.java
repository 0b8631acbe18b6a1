package com.calravo.chuchutui.account.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the WeChat user info upload (third-party login or binding).
 */
public class LoginResponse extends BaseResponse<LoginData> {
    private static final long serialVersionUID = -8790820511816726396L;
}
