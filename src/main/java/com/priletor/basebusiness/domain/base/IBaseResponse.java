package com.priletor.basebusiness.domain.base;

/**
 * A server response as its handlers see it: whether it succeeded and whether it carries data.
 */
public interface IBaseResponse {
    boolean isSuccess();

    boolean hasData();
}
