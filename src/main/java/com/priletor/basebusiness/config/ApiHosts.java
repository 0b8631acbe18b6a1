package com.priletor.basebusiness.config;

/**
 * The servers that take uploaded media.
 */
public class ApiHosts {
    public static final String UPLOAD_IMAGE_HOST = "https://img.app.example/";
    public static final String UPLOAD_VIDEO_HOST = "https://video.app.example/";
}
