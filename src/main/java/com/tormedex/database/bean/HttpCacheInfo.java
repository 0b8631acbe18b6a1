package com.tormedex.database.bean;

/**
 * A server answer kept under its request's key, with the time it was kept (ms, as text).
 */
public class HttpCacheInfo {
    public String url;
    public String response;
    public String gmt_create;
}
