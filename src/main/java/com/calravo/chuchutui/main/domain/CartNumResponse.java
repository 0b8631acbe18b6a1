/*
 * Server response whose data carries the cart item count. goodscart_num is 0 until a value is set.
 */
package com.calravo.chuchutui.main.domain;

import com.calravo.chuchutui.domain.base.BaseData;
import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the shopping cart count request.
 */
public class CartNumResponse extends BaseResponse<CartNumResponse.CartNumData> {
    private static final long serialVersionUID = 4636838900206811978L;

    public static class CartNumData extends BaseData {
        private static final long serialVersionUID = 4455054201388298218L;

        private int goodscart_num;

        public int getGoodscart_num() {
            return goodscart_num;
        }
    }
}
