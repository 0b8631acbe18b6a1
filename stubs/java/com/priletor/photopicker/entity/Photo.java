package com.priletor.photopicker.entity;

import java.io.Serializable;

/**
 * Part of the photo picker module stand-in (see PhotoPickerActivity): a picked picture or video,
 * with its path (a file or an address), its kind and an id.
 */
public class Photo implements Serializable {
    private static final long serialVersionUID = 2339155343620245916L;

    public enum MIMETYPE {
        IMAGE, VIDEO
    }

    private int id;
    private String path;
    private MIMETYPE type;

    public Photo() {
    }

    public Photo(String path, MIMETYPE type) {
        this.path = path;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    /** What the grid shows for it: the picture itself (a video shows its file too). */
    public String getCoverPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(MIMETYPE type) {
        this.type = type;
    }

    public MIMETYPE getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && id == ((Photo) o).id && (path == null ? ((Photo) o).path == null : path.equals(((Photo) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? id : path.hashCode();
    }
}
