package com.calravo.chuchutui.ad.domain;

import java.io.Serializable;

/**
 * An ad: its picture, and the template and query of what a click opens.
 */
public class AdvertiseInfo implements Serializable {
    private static final long serialVersionUID = -1409541405387214318L;
    private String image;
    private String template;
    private String query;

    public String getImage() {
        return image;
    }

    public String getTemplate() {
        return template;
    }

    public String getQuery() {
        return query;
    }
}
