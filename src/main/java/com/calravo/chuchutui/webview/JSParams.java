package com.calravo.chuchutui.webview;

/**
 * A bridge answer posted on the EventBus by a part that has no bridge at hand (a share or pay
 * result): the open web page answers {@code callback_<method>({code,value})}.
 */
public class JSParams {
    private String method;
    private int code;
    private String value;

    public JSParams(String method, int code, String value) {
        this.method = method;
        this.code = code;
        this.value = value;
    }

    public String getMethod() {
        return method;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
