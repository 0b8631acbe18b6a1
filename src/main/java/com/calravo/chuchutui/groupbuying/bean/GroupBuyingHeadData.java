/*
 * Models the head section of the group-buying page: sale, commission, bonus and divide figures as
 * text plus a nested level block, built from JSON with Gson. objectFromData on either class turns
 * a JSON string into that class by matching keys to field names, so sale, commissionValue and the
 * rest must appear with exactly these spellings, and level_info must be a JSON object.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;
import com.google.gson.Gson;

import java.io.Serializable;

public class GroupBuyingHeadData extends BaseData {
    private static final long serialVersionUID = 680320733387301689L;

    /**
     * Kept as text, so a JSON number such as 12.5 arrives as the string "12.5" and any sum or
     * comparison needs parsing first.
     */
    private String sale;
    private String commissionValue;
    private String bonusPool;
    private String userBonus;
    private String divideNum;
    private LevelInfoBean level_info;

    /**
     * Creates a new Gson per call and maps the whole string onto this class; a null or empty
     * string yields null rather than an object, and malformed JSON throws JsonSyntaxException, so
     * callers must handle both.
     */
    public static GroupBuyingHeadData objectFromData(String str) {
        return new Gson().fromJson(str, GroupBuyingHeadData.class);
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getCommissionValue() {
        return commissionValue;
    }

    public void setCommissionValue(String commissionValue) {
        this.commissionValue = commissionValue;
    }

    public String getBonusPool() {
        return bonusPool;
    }

    public void setBonusPool(String bonusPool) {
        this.bonusPool = bonusPool;
    }

    public String getUserBonus() {
        return userBonus;
    }

    public void setUserBonus(String userBonus) {
        this.userBonus = userBonus;
    }

    public String getDivideNum() {
        return divideNum;
    }

    public void setDivideNum(String divideNum) {
        this.divideNum = divideNum;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    /**
     * Level details nested under the level_info key. Every field except identity is a String here,
     * unlike the int-typed LevelInfoBean in GroupBuyingResponse, so the two share a simple name
     * but not a type; check the import when using one.
     */
    public static class LevelInfoBean implements Serializable {
        private static final long serialVersionUID = -9002676935406819334L;

        private String level_status;
        private String pay_url;
        /**
         * This String level_info lives inside the object that the outer level_info key holds, so
         * the JSON nests the same key twice: level_info.level_info.
         */
        private String level_info;
        private String provider_id;
        private String cck_uid;
        private String user_role_type;
        private String cct_uid;
        private String invite_uid;
        private String leader_uid;
        private String gm_uid;
        /**
         * An int, so a missing key or a JSON null leaves 0, and zero cannot be told apart from
         * absent.
         */
        private int identity;
        private String gm_cct_uid;

        /**
         * Parses a JSON string holding just the level object's keys, not the outer head data;
         * null, empty and malformed input behave as in the outer objectFromData.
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

        public String getGm_cct_uid() {
            return gm_cct_uid;
        }

        public void setGm_cct_uid(String gm_cct_uid) {
            this.gm_cct_uid = gm_cct_uid;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getLevel_info() {
            return level_info;
        }

        public void setLevel_info(String level_info) {
            this.level_info = level_info;
        }
    }
}
