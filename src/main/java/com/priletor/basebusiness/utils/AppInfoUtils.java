package com.priletor.basebusiness.utils;

/**
 * The app's facts under the package the web bridge names.
 */
public class AppInfoUtils extends com.priletor.basebusiness.util.AppInfoUtils {
}
