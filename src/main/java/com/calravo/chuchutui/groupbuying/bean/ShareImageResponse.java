/*
 * Wraps a ShareImageData payload; hasData is true for any non-null payload, whatever it contains.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class ShareImageResponse extends BaseResponse<ShareImageData> {

    private static final long serialVersionUID = 3934620996381016101L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}
