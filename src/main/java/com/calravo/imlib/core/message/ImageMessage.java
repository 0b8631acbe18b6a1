/*
 * Holds an image message from one of two sides: one built locally from a picture, keeping the
 * local address until upload, and one rebuilt from a server message with its remote address and
 * size properties. The size is JSON in property and is read on each getWidth or getHeight call.
 * hasContent lets the message go out when either address is set.
 */
package com.calravo.imlib.core.message;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;

/**
 * An image message: the local picture (a file path or a content address) until it is uploaded,
 * then its address on the server and its size.
 */
public class ImageMessage extends MessageContent {
    private String localUri;
    private String remoteUrl;
    private String property;

    /**
     * The uri must not be null. Only its string form is kept, so the remote address and property
     * stay null until they are set after upload.
     */
    public static ImageMessage obtain(Uri uri) {
        ImageMessage message = new ImageMessage();
        message.localUri = uri.toString();
        return message;
    }

    public static ImageMessage obtain(String path) {
        // Uri.fromFile turns a plain path into a file-scheme address before it is stored.
        return obtain(Uri.fromFile(new java.io.File(path)));
    }

    /** An image the server holds already. */
    public static ImageMessage fromServer(String url, String property) {
        ImageMessage message = new ImageMessage();
        message.remoteUrl = url;
        message.property = property;
        return message;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getWidth() {
        // The property is parsed again on every call. A null parse gives 0, and so does a missing
        // width key, through getIntValue.
        JSONObject size = JsonUtils.parseJsonObject(property);
        return size == null ? 0 : size.getIntValue("width");
    }

    public int getHeight() {
        JSONObject size = JsonUtils.parseJsonObject(property);
        return size == null ? 0 : size.getIntValue("height");
    }

    @Override
    public Type type() {
        return Type.IMAGE;
    }

    @Override
    public String getContent() {
        return "[图片]";
    }

    @Override
    public String getUrl() {
        return remoteUrl;
    }

    @Override
    public String getProperty() {
        return property;
    }

    @Override
    protected boolean hasContent() {
        return localUri != null || remoteUrl != null;
    }
}
