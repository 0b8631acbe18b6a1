package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

/**
 * A product's mini program material: the program's original id and page path, the web page that
 * stands in for it, and its picture and title.
 */
public class MaterialMinpResponse extends BaseResponse<MaterialMinpResponse.MaterialMinpData> {
    private static final long serialVersionUID = 2890431576126310042L;

    public static class MaterialMinpData implements Serializable {
        private static final long serialVersionUID = -3021768810552943637L;

        private String wx_original_id;
        private String path;
        private String web_url;
        private String img_url;
        private String ad_name;

        public String getWx_original_id() {
            return wx_original_id;
        }

        public String getPath() {
            return path;
        }

        public String getWeb_url() {
            return web_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAd_name() {
            return ad_name;
        }
    }
}
