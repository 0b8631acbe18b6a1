package com.calravo.chuchutui.account.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the login, password reset and verification code requests.
 */
public class UserResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = -4262668181024989397L;
}
