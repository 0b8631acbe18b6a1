package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The seller's share of an order.
 */
public class SalesDivisionBean extends BaseResponse<Object> {
}
