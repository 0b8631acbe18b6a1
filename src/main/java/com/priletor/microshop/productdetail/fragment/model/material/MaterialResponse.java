package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * A page of a product's materials.
 */
public class MaterialResponse extends BaseResponse<MaterialData> {
}
