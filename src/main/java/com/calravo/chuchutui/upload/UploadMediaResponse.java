package com.calravo.chuchutui.upload;

import com.calravo.chuchutui.domain.base.BaseData;
import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of an image or video upload, carrying the URL of the stored file.
 */
public class UploadMediaResponse extends BaseResponse<UploadMediaResponse.UploadMediaData> {
    private static final long serialVersionUID = -27083351116511226L;

    public static class UploadMediaData extends BaseData {
        private static final long serialVersionUID = 4232555721331980123L;

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
