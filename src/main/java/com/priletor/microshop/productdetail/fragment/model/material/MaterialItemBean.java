/*
 * Describes one material of a product as it comes from the server: its ids, the poster's name and
 * avatar, the feedback text and share text, the creation time, and its images or videos. viewType
 * is not part of the server's fields; it is set by setViewType and read by the multi-type adapter
 * to choose a row delegate.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * A material of a product: the text to share (after the poster's feedback), the poster, and its
 * pictures or video; viewType names the row kind that shows it.
 */
public class MaterialItemBean implements Serializable, BaseRVMultiAdapter.Item {
    private String material_id;
    private String product_id;
    private String user_id;
    private String nick_name;
    private String user_avatar;
    /**
     * The poster's own text; shareDesc is the text used when sharing.
     */
    private String feedback;
    private String shareDesc;
    private long created_at;
    private List<String> images;
    private List<Video> video;
    /**
     * Written only through setViewType; null until then.
     */
    private String viewType;

    public String getMaterial_id() {
        return material_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    /** Seconds. */
    public long getCreated_at() {
        return created_at;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Video> getVideo() {
        return video;
    }

    public boolean isVideo() {
        // True only when the video list is present and has at least one entry; a null or empty
        // list means a picture material.
        return video != null && !video.isEmpty();
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * One video: its cover picture and its address.
     */
    public static class Video implements Serializable {
        private String cover_img;
        private String video_url;

        public String getCover_img() {
            return cover_img;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
