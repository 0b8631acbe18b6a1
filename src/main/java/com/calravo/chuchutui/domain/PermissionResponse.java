package com.calravo.chuchutui.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the user authorization query.
 */
public class PermissionResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = -5384088564750521447L;
}
