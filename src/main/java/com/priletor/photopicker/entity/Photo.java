package com.priletor.photopicker.entity;

import java.io.Serializable;

/** A picture on the device that the picker offers: its file and the picture shown for it. */
public class Photo implements Serializable {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCoverPath() {
        return path;
    }
}
