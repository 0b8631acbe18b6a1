package com.calravo.chuchutui.helper;

/**
 * The share helpers under the name the web bridge and client info use.
 */
public class ShareUtils extends com.calravo.chuchutui.share.ShareUtils {
}
