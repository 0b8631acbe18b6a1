package com.calravo.chuchutui.thirdpart.model;

import java.io.Serializable;

/**
 * The query of an AFP mini program callback: the page to open and the id it is tracked by.
 */
public class AFPMinpCallbackBean implements Serializable {
    private static final long serialVersionUID = 4471931820552364186L;

    private String afpurl;
    private String trackId;

    public String getAfpurl() {
        return afpurl;
    }

    public String getTrackId() {
        return trackId;
    }
}
