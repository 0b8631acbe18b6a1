package com.priletor.basebusiness.domain.base;

/**
 * Response whose only meaningful parts are the status and info.
 */
public class BlankResponse extends BaseResponse<Object> {
    private static final long serialVersionUID = 6044089476668036305L;
}
