package com.priletor.basebusiness.domain.base;

import java.io.Serializable;

/**
 * Common envelope of server responses: a status code (0 means success), an info message and a
 * typed data payload.
 */
public class BaseResponse<T> implements Serializable, IBaseResponse {
    private static final long serialVersionUID = 7560679707029527139L;

    private int status;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    public boolean hasData() {
        return data != null;
    }
}
