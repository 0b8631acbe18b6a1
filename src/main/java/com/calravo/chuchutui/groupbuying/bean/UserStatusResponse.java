/*
 * Wraps a UserStatusData payload; hasData is true whenever that payload is non-null.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class UserStatusResponse extends BaseResponse<UserStatusData> {

    private static final long serialVersionUID = 5454301937233667436L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}
