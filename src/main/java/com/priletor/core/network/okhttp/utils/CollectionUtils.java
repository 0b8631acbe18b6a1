package com.priletor.core.network.okhttp.utils;

/**
 * The collection check under the package the image saver names.
 */
public class CollectionUtils extends com.calravo.core.utils.collection.CollectionUtils {
}
