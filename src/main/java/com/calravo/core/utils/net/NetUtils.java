package com.calravo.core.utils.net;

/**
 * The network facts under the name the web bridge uses.
 */
public class NetUtils extends NetworkUtils {
}
