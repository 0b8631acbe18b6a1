package com.calravo.chuchutui.view;

/**
 * The toasts under the name the app's screens use.
 */
public class ToastUtils extends com.calravo.core.utils.toast.ToastUtils {
}
