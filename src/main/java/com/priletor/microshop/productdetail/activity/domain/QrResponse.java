package com.priletor.microshop.productdetail.activity.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The QR promotion of a product.
 */
public class QrResponse extends BaseResponse<QRData> {
}
