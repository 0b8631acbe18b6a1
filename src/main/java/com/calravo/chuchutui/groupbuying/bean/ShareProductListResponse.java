/*
 * Wraps a ShareProductListData payload; any non-null payload counts as data, even one whose fields
 * are all null.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class ShareProductListResponse extends BaseResponse<ShareProductListData> {

    private static final long serialVersionUID = -6711984417109098241L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }
}
