package com.calravo.core.utils.text;

/**
 * The string checks under the package some callers name.
 */
public class StringUtils extends com.calravo.core.utils.string.StringUtils {
}
