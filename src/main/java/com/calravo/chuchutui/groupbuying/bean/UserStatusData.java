/*
 * Holds the payload of a user status reply: a level string, an apply_status string and a
 * level_info block. The block mirrors the one in RollingNewsData, with string ids and an int
 * identity, and adds a nested level_info string. Its static objectFromData parses that block alone
 * from JSON text with a fresh Gson. The outer class has no parser of its own.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;
import com.google.gson.Gson;

import java.io.Serializable;

public class UserStatusData extends BaseData {

    private static final long serialVersionUID = -3695294181504428363L;
    /**
     * Null when the key is absent, so check it before reading the block.
     */
    private LevelInfoBean level_info;
    /**
     * Both level and apply_status are kept as text, so callers compare them as strings and must
     * allow for null when a key is missing.
     */
    private String level;
    private String apply_status;

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public static class LevelInfoBean implements Serializable {
        /**
         * Same number as the level_info class in RollingNewsData. That does not clash, because
         * Java serialization also matches the class name.
         */
        private static final long serialVersionUID = 6850312986384690863L;
        /**
         * Parses the block alone from JSON text; a null string gives null, and malformed JSON
         * throws JsonSyntaxException. Placing it above the fields has no effect on mapping.
         */
        public static LevelInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, LevelInfoBean.class);
        }

        private String level_status;
        private String pay_url;
        private String provider_id;
        /**
         * Shares its name with the outer level_info field, so the JSON carries a level_info string
         * inside the level_info object.
         */
        private String level_info;
        private String cck_uid;
        private String user_role_type;
        private String cct_uid;
        private String invite_uid;
        private String leader_uid;
        private String gm_uid;
        private String gm_cct_uid;
        private String is_activate;
        /**
         * Unlike the string fields, identity is an int and stays 0 when the key is absent.
         */
        private int identity;

        public String getLevel_status() {
            return level_status;
        }

        public void setLevel_status(String level_status) {
            this.level_status = level_status;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getProvider_id() {
            return provider_id;
        }

        public void setProvider_id(String provider_id) {
            this.provider_id = provider_id;
        }

        public String getCck_uid() {
            return cck_uid;
        }

        public void setCck_uid(String cck_uid) {
            this.cck_uid = cck_uid;
        }

        public String getUser_role_type() {
            return user_role_type;
        }

        public void setUser_role_type(String user_role_type) {
            this.user_role_type = user_role_type;
        }

        public String getCct_uid() {
            return cct_uid;
        }

        public void setCct_uid(String cct_uid) {
            this.cct_uid = cct_uid;
        }

        public String getInvite_uid() {
            return invite_uid;
        }

        public void setInvite_uid(String invite_uid) {
            this.invite_uid = invite_uid;
        }

        public String getLeader_uid() {
            return leader_uid;
        }

        public void setLeader_uid(String leader_uid) {
            this.leader_uid = leader_uid;
        }

        public String getGm_uid() {
            return gm_uid;
        }

        public void setGm_uid(String gm_uid) {
            this.gm_uid = gm_uid;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getIs_activate() {
            return is_activate;
        }

        public void setIs_activate(String is_activate) {
            this.is_activate = is_activate;
        }

        public String getGm_cct_uid() {
            return gm_cct_uid;
        }

        public void setGm_cct_uid(String gm_cct_uid) {
            this.gm_cct_uid = gm_cct_uid;
        }

        public String getLevel_info() {
            return level_info;
        }

        public void setLevel_info(String level_info) {
            this.level_info = level_info;
        }
    }
}
