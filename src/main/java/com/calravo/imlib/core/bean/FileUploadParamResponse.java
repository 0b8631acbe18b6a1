package com.calravo.imlib.core.bean;

import java.util.Map;

/**
 * The parameters of an image upload (its address imgUploadUrl and the form's values).
 */
public class FileUploadParamResponse extends BaseResponse {
    private FileUploadParamData data;

    public FileUploadParamData getData() {
        return data;
    }

    public boolean isDataLegal() {
        return data != null && data.uploadModel != null;
    }

    public static class FileUploadParamData {
        private Map<String, String> uploadModel;

        public Map<String, String> getUploadModel() {
            return uploadModel;
        }
    }
}
