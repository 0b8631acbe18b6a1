package com.calravo.chuchutui.update;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the app upgrade request.
 */
public class UpdateVersionResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = -5322675809618142383L;
}
