package com.calravo.chuchutui.home.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the home tab request.
 */
public class HomeResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = -191492207761381802L;
}
