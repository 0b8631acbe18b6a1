package com.calravo.imlib.core.bean;

/**
 * The chat server's answer: status 0 is success, info says why not.
 */
public class BaseResponse {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", info=" + info + "}";
    }
}
