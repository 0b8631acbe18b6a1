/*
 * Wraps a RollingNewsData payload in the generic response and treats any non-null payload as data,
 * even when its list is empty.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class RollingNewsResponse extends BaseResponse<RollingNewsData> {


    private static final long serialVersionUID = 7559949571626611686L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}
