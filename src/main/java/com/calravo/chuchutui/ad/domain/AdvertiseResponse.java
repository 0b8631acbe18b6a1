package com.calravo.chuchutui.ad.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the animation advertisement request.
 */
public class AdvertiseResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = 189411055214925798L;
}
