package com.priletor.basebusiness.domain.thirdparty;

import java.io.Serializable;

/**
 * What is shared: a web page (type 0), an image (1) or a mini program (2), with its title, text,
 * picture, and the video a page may save.
 */
public class ShareData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imgUrl;
    private String url;
    private String desc;
    private int type;
    private String videoUrl;
    private String minpId;
    private String minpPath;
    private int shareSceneType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMinpId() {
        return minpId;
    }

    public void setMinpId(String minpId) {
        this.minpId = minpId;
    }

    public String getMinpPath() {
        return minpPath;
    }

    public void setMinpPath(String minpPath) {
        this.minpPath = minpPath;
    }

    /** The scene the sharer names (2 with a mini program); the share itself picks WeChat's scene by type. */
    public void setShareSceneType(int shareSceneType) {
        this.shareSceneType = shareSceneType;
    }
}
