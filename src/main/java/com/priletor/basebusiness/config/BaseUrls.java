package com.priletor.basebusiness.config;

/**
 * Servers shared by the business parts: the picture upload.
 */
public class BaseUrls {
    public static final String UPLOAD_PICTURE_URL = "https://upload.app.example/";
}
