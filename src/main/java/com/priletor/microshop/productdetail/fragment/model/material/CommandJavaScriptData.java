package com.priletor.microshop.productdetail.fragment.model.material;

/**
 * A page's "shareToWeixinOnlyText" call: the sharer, the link, the text and where on the page it
 * was asked.
 */
public class CommandJavaScriptData {
    private String cck_uid;
    private String url;
    private String desc;
    private String position;

    public String getCck_uid() {
        return cck_uid;
    }

    public void setCck_uid(String cck_uid) {
        this.cck_uid = cck_uid;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
