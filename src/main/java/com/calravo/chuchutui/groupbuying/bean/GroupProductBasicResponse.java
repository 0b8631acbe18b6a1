/*
 * Response wrapper for GroupProductBasicData whose hasData is true exactly when that data object
 * is non-null, whatever its contents.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class GroupProductBasicResponse extends BaseResponse<GroupProductBasicData> {
    private static final long serialVersionUID = 1998592639851694706L;


    @Override
    public boolean hasData() {
        return getData() != null;
    }


}
