package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.util.List;

/**
 * Response of the markup price request; a first element of true means the price was accepted.
 */
public class AddPriceResponse extends BaseResponse<List<Boolean>> {
    private static final long serialVersionUID = -4020894178361926077L;
}
