package com.priletor.core.network.okhttp.request;

import com.priletor.core.network.okhttp.utils.OkHttpUtils;

/**
 * The plain GET requests under the name the share helpers use.
 */
public class HttpRequests extends OkHttpUtils {
}
