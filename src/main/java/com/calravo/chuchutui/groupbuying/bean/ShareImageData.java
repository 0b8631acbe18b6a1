/*
 * Holds the payload of a share-image reply: a share_images block with a shareImg string and an
 * xcxSence string, plus a choose_images list of strings. The fields are plain and matched by name,
 * and each stays null when the reply omits its key.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;

import java.io.Serializable;
import java.util.List;

public class ShareImageData extends BaseData {

    private static final long serialVersionUID = -4704811323277668578L;
    private ShareImagesBean share_images;
    /**
     * Null when the key is absent, so callers must check it before iterating.
     */
    private List<String> choose_images;

    public ShareImagesBean getShare_images() {
        return share_images;
    }

    public void setShare_images(ShareImagesBean share_images) {
        this.share_images = share_images;
    }


    public List<String> getChoose_images() {
        return choose_images;
    }

    public void setChoose_images(List<String> choose_images) {
        this.choose_images = choose_images;
    }


    public static class ShareImagesBean implements Serializable {
        private static final long serialVersionUID = 670701531902617517L;
        private String shareImg;
        private String xcxSence;

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getXcxSence() {
            return xcxSence;
        }

        public void setXcxSence(String xcxSence) {
            this.xcxSence = xcxSence;
        }
    }
}
