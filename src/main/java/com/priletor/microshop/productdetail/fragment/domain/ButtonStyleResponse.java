package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The texts of a product page's buttons.
 */
public class ButtonStyleResponse extends BaseResponse<Object> {
}
