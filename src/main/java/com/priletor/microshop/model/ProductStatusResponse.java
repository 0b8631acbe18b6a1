/*
 * BaseResponse wraps a ProductStatusData carrying the server's time, the sale's start time, a
 * numeric status code and the status text.
 */
package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

/**
 * A product's sale state: the server's time, when the sale starts, and its status text.
 */
public class ProductStatusResponse extends BaseResponse<ProductStatusResponse.ProductStatusData> {
    public static class ProductStatusData implements Serializable {
        private long sys_time;
        private long start_time;
        /**
         * A long here, while ProductBean's status is a string.
         */
        private long status;
        private String status_text;

        public long getSys_time() {
            return sys_time;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }
    }
}
