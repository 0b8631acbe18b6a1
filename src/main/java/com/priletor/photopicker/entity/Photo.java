package com.priletor.photopicker.entity;

/**
 * A picture offered for picking: its path (a file or an address), its kind and an id.
 */
public class Photo {
    public enum MIMETYPE {
        IMAGE
    }

    private int id;
    private String path;
    private MIMETYPE type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(MIMETYPE type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
