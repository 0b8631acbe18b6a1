package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The buttons a product page shows for this user ("seller" for a seller).
 */
public class ButtonStyleResponse extends BaseResponse<ButtonStyleResponse.ButtonStyleResponseData> {
    public static class ButtonStyleResponseData implements Serializable {
        private List<String> button;

        public List<String> getButton() {
            return button;
        }
    }
}
