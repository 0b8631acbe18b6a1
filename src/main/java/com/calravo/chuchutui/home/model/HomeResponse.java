package com.calravo.chuchutui.home.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.util.List;

/**
 * Response of the home tab request: the top tabs, in order.
 */
public class HomeResponse extends BaseResponse<List<TabItem>> {
    private static final long serialVersionUID = -191492207761381802L;
}
