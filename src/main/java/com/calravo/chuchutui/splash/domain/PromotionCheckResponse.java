package com.calravo.chuchutui.splash.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the promotion check request.
 */
public class PromotionCheckResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = -562088601920906456L;
}
