package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Whether a product is on sale.
 */
public class ProductStatusResponse extends BaseResponse<Object> {
}
