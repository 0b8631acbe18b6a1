/*
 * A pop-up window whose width and height wrap its content.
 */
package com.calravo.chuchutui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up as large as its content.
 */
public class CustomPopupWindow extends PopupWindow {
    public CustomPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
