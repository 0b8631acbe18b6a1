package com.calravo.chuchutui.kouling.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the kouling jump request.
 */
public class CCKLResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = 3281198652208436805L;
}
