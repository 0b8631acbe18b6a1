/*
 * Mutable holder for the two values of a video request, filled through its setters and read
 * through its getters; each field stays null until it is set.
 */
package com.calravo.chuchutui.domain;

/**
 * A page's "videoPlay" call.
 */
public class VideoData {
    private String videoUrl;
    private String videoTitle;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
