package com.priletor.basebusiness.config;

/**
 * The servers of the business base.
 */
public class BaseBusinessHost {
    public static final String USER_LEVEL_HOST = "https://user.app.example/";
}
