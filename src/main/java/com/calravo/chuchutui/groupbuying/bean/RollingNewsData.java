/*
 * Holds a payload made of a list of entries, each with a message and a pic string, plus a
 * level_info block of ids and status values. The outer class and both nested classes each have a
 * static objectFromData that builds an instance from JSON text with a fresh Gson, matching keys to
 * fields by name. In this block most ids and flags are strings, unlike the int ids of the
 * level_info classes elsewhere; only identity is an int.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 上墙滚动的信息
 */
public class RollingNewsData extends BaseData {


    private static final long serialVersionUID = -5846026165914915478L;
    private LevelInfoBean level_info;
    /**
     * Null when the key is missing, so callers must null-check it before iterating; Gson fills it
     * as an ArrayList of ListBean.
     */
    private List<ListBean> list;

    /**
     * Parses the whole payload, including the nested block and list, from JSON text. A null string
     * gives null, and malformed JSON throws JsonSyntaxException.
     */
    public static RollingNewsData objectFromData(String str) {

        return new Gson().fromJson(str, RollingNewsData.class);
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Ids and flags are Strings, so both numeric and quoted values read in as text, and absent
     * keys stay null; identity is an int and stays 0 when absent.
     */
    public static class LevelInfoBean implements Serializable {
        private static final long serialVersionUID = 6850312986384690863L;

        private String level_status;
        private String pay_url;
        private String provider_id;
        private String cck_uid;
        private String user_role_type;
        private String cct_uid;
        private String invite_uid;
        private String leader_uid;
        private String gm_uid;
        private String gm_cct_uid;
        private String is_activate;
        private int identity;

        /**
         * Parses only this block, for JSON that holds the level_info object on its own rather than
         * the full payload.
         */
        public static LevelInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, LevelInfoBean.class);
        }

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
    }

    /**
     * One scrolling entry: msg and pic are both kept as text, and either is null when its key is
     * absent.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = -8534416246933487819L;

        private String msg;
        private String pic;

        /**
         * Parses a single entry from JSON text, with the same null and malformed-input behaviour
         * as the outer objectFromData.
         */
        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
