package com.calravo.chuchutui.thirdpart;

import java.io.Serializable;

/**
 * What a WeChat mini program hands the app when it opens it: the kind of callback and its query
 * (JSON of the kind's own bean).
 */
public class WXMinipCallBackBean implements Serializable {
    private static final long serialVersionUID = -3870958427915064731L;

    private int type;
    private String query;

    public int getType() {
        return type;
    }

    public String getQuery() {
        return query;
    }
}
