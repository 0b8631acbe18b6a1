package com.calravo.imlib.ui.bean;

/** A card message's extra JSON: the native info of its product or order. */
public class ImageTextContent {
    private NativeInfo native_info;

    public ImageTextContent(NativeInfo nativeInfo) {
        this.native_info = nativeInfo;
    }

    public NativeInfo getNative_info() {
        return native_info;
    }
}
