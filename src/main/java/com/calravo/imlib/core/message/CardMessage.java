package com.calravo.imlib.core.message;

import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.priletor.core.json.JsonUtils;

/**
 * A card message (a product or an order): its extra JSON (an ImageTextContent with the native
 * info) travels as the message's properties; displayType 1 is a card the chat screen built, 0 one
 * the user picked.
 */
public abstract class CardMessage extends MessageContent {
    private final String extra;
    private int displayType;
    private NativeInfo nativeInfo;

    protected CardMessage(String extra) {
        this.extra = extra;
        ImageTextContent content = JsonUtils.fromJson(extra, ImageTextContent.class);
        nativeInfo = content == null ? null : content.getNative_info();
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public NativeInfo getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(NativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    @Override
    public String getProperty() {
        return extra;
    }
}
