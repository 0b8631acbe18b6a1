package com.priletor.basebusiness.utils;

/**
 * The app's facts under the name the image saver uses.
 */
public class AppUtils extends com.priletor.basebusiness.util.AppInfoUtils {
}
