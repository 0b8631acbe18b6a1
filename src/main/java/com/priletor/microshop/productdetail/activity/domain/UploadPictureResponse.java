/*
 * The data an upload answer carries: the address of the uploaded picture, read through the nested
 * type's getter.
 */
package com.priletor.microshop.productdetail.activity.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

/**
 * An uploaded picture's address.
 */
public class UploadPictureResponse extends BaseResponse<UploadPictureResponse.Data> {
    public static class Data implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
