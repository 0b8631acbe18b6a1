package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * A product's coupon, or the answer to receiving one.
 */
public class CouponResponse extends BaseResponse<CouponData> {
}
