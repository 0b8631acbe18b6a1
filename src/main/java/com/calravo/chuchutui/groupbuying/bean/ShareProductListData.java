/*
 * Holds the payload of a share product list reply: top-level shareImg and xcxSence strings plus a
 * level_info block. Unlike the level_info classes elsewhere, this block has no is_activate,
 * identity or nested level_info field, so those keys are dropped if the reply sends them and
 * fields are mapped by name. In this block the ids and level_status are ints, and pay_url is the
 * only string.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;

import java.io.Serializable;

public class ShareProductListData extends BaseData {

    private static final long serialVersionUID = 3517537740858985718L;

    private String shareImg;
    private String xcxSence;
    /**
     * Null when the reply omits the block, so check it before calling its getters.
     */
    private LevelInfoBean level_info;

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

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    /**
     * The fields are declared in a different order from the getters. This has no effect on mapping
     * by name or on Java serialization, since both match fields by name. The fixed
     * serialVersionUID keeps previously serialized blocks readable only while it stays unchanged.
     */
    public static class LevelInfoBean implements Serializable {
        private static final long serialVersionUID = 1304922878670589212L;

        private int user_role_type;
        private int cck_uid;
        private int cct_uid;
        private int invite_uid;
        private int leader_uid;
        private int gm_uid;
        private int gm_cct_uid;
        /**
         * Stays 0 when the key is absent, which cannot be told apart from a status that was sent
         * as 0.
         */
        private int level_status;
        /**
         * The only non-numeric field of this block; null when the key is absent.
         */
        private String pay_url;
        private int provider_id;

        public int getLevel_status() {
            return level_status;
        }

        public void setLevel_status(int level_status) {
            this.level_status = level_status;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public int getProvider_id() {
            return provider_id;
        }

        public void setProvider_id(int provider_id) {
            this.provider_id = provider_id;
        }

        public int getCck_uid() {
            return cck_uid;
        }

        public void setCck_uid(int cck_uid) {
            this.cck_uid = cck_uid;
        }

        public int getUser_role_type() {
            return user_role_type;
        }

        public void setUser_role_type(int user_role_type) {
            this.user_role_type = user_role_type;
        }

        public int getCct_uid() {
            return cct_uid;
        }

        public void setCct_uid(int cct_uid) {
            this.cct_uid = cct_uid;
        }

        public int getInvite_uid() {
            return invite_uid;
        }

        public void setInvite_uid(int invite_uid) {
            this.invite_uid = invite_uid;
        }

        public int getLeader_uid() {
            return leader_uid;
        }

        public void setLeader_uid(int leader_uid) {
            this.leader_uid = leader_uid;
        }

        public int getGm_uid() {
            return gm_uid;
        }

        public void setGm_uid(int gm_uid) {
            this.gm_uid = gm_uid;
        }

        public int getGm_cct_uid() {
            return gm_cct_uid;
        }

        public void setGm_cct_uid(int gm_cct_uid) {
            this.gm_cct_uid = gm_cct_uid;
        }
    }
}
