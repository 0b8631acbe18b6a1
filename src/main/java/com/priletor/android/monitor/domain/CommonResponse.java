package com.priletor.android.monitor.domain;

/**
 * The monitor server's answer to an upload: status 0 means it kept the package.
 */
public class CommonResponse {
    private int status;
    private String info;

    public boolean isSuccess() {
        return status == 0;
    }

    @Override
    public String toString() {
        return "CommonResponse{status=" + status + ", info=" + info + '}';
    }
}
