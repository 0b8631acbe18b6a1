/*
 * Response wrapper for GroupBuyingHeadData; hasData is true exactly when the data object is
 * non-null, regardless of its fields.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class GroupBuyingHeadResponse extends BaseResponse<GroupBuyingHeadData> {
    private static final long serialVersionUID = -1553009436304198133L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }
}
