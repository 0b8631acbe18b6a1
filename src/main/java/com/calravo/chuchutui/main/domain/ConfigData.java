/*
 * Holds a configuration payload parsed from JSON with Gson, split into three nested beans under
 * the keys DEFAULT, MANAGER_TEAM and CLIENT. Every class here has its own objectFromData factory,
 * so a caller can parse the whole payload or only one group's JSON object. Gson is built with new
 * Gson() and no naming policy, so JSON keys must match field names exactly; that is why the fields
 * keep their upper-case, underscored spelling. All four classes are Serializable, so instances can
 * also pass through Java serialization.
 */
package com.calravo.chuchutui.main.domain;

import com.calravo.chuchutui.domain.base.BaseData;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ConfigData extends BaseData implements Serializable {

    /**
     * Changing this value makes ConfigData objects serialized earlier fail to deserialize with
     * InvalidClassException; Gson skips static fields, so JSON parsing is unaffected.
     */
    private static final long serialVersionUID = 5825973044689330307L;
    /**
     * Each group stays null when its key is absent from the JSON, so callers must null-check a
     * group before reading its values.
     */
    private DEFAULTBean DEFAULT;
    private MANAGERTEAMBean MANAGER_TEAM;
    private CLIENTBean CLIENT;

    /**
     * Parses the full payload in one call; a null string gives null, and malformed JSON throws
     * JsonSyntaxException instead of returning a partial object.
     */
    public static ConfigData objectFromData(String str) {

        return new Gson().fromJson(str, ConfigData.class);
    }

    public DEFAULTBean getDEFAULT() {
        return DEFAULT;
    }

    public void setDEFAULT(DEFAULTBean DEFAULT) {
        this.DEFAULT = DEFAULT;
    }

    public MANAGERTEAMBean getMANAGER_TEAM() {
        return MANAGER_TEAM;
    }

    public void setMANAGER_TEAM(MANAGERTEAMBean MANAGER_TEAM) {
        this.MANAGER_TEAM = MANAGER_TEAM;
    }

    public CLIENTBean getCLIENT() {
        return CLIENT;
    }

    public void setCLIENT(CLIENTBean CLIENT) {
        this.CLIENT = CLIENT;
    }

    public static class DEFAULTBean implements Serializable {

        private static final long serialVersionUID = 7393838240281708983L;
        /**
         * All eight values are kept as raw strings, so any on/off or numeric meaning is left to
         * the reader; each field's spelling, USER_AVATAR_CAHCE_SWITCH included, must match its
         * JSON key, or the value stays null without any error.
         */
        private String TOPIC_CATEGORY_SHOW_SWITCH;
        private String SHOP_PRICE_CACHE_SWITCH;
        private String USER_AVATAR_CAHCE_SWITCH;
        private String TEAM_GROUP_01;
        private String TEAM_GROUP_02;
        private String TEAM_GROUP_22;
        private String TEAM_GROUP_33;
        private String TAOBAO_LOGIN_SWITCH;

        /**
         * Expects JSON holding only this group's keys; given the outer payload instead, no key
         * matches and every field stays null.
         */
        public static DEFAULTBean objectFromData(String str) {

            return new Gson().fromJson(str, DEFAULTBean.class);
        }

        public String getTOPIC_CATEGORY_SHOW_SWITCH() {
            return TOPIC_CATEGORY_SHOW_SWITCH;
        }

        public void setTOPIC_CATEGORY_SHOW_SWITCH(String TOPIC_CATEGORY_SHOW_SWITCH) {
            this.TOPIC_CATEGORY_SHOW_SWITCH = TOPIC_CATEGORY_SHOW_SWITCH;
        }

        public String getSHOP_PRICE_CACHE_SWITCH() {
            return SHOP_PRICE_CACHE_SWITCH;
        }

        public void setSHOP_PRICE_CACHE_SWITCH(String SHOP_PRICE_CACHE_SWITCH) {
            this.SHOP_PRICE_CACHE_SWITCH = SHOP_PRICE_CACHE_SWITCH;
        }

        public String getUSER_AVATAR_CAHCE_SWITCH() {
            return USER_AVATAR_CAHCE_SWITCH;
        }

        public void setUSER_AVATAR_CAHCE_SWITCH(String USER_AVATAR_CAHCE_SWITCH) {
            this.USER_AVATAR_CAHCE_SWITCH = USER_AVATAR_CAHCE_SWITCH;
        }

        public String getTEAM_GROUP_01() {
            return TEAM_GROUP_01;
        }

        public void setTEAM_GROUP_01(String TEAM_GROUP_01) {
            this.TEAM_GROUP_01 = TEAM_GROUP_01;
        }

        public String getTEAM_GROUP_02() {
            return TEAM_GROUP_02;
        }

        public void setTEAM_GROUP_02(String TEAM_GROUP_02) {
            this.TEAM_GROUP_02 = TEAM_GROUP_02;
        }

        public String getTEAM_GROUP_22() {
            return TEAM_GROUP_22;
        }

        public void setTEAM_GROUP_22(String TEAM_GROUP_22) {
            this.TEAM_GROUP_22 = TEAM_GROUP_22;
        }

        public String getTEAM_GROUP_33() {
            return TEAM_GROUP_33;
        }

        public void setTEAM_GROUP_33(String TEAM_GROUP_33) {
            this.TEAM_GROUP_33 = TEAM_GROUP_33;
        }

        public String getTAOBAO_LOGIN_SWITCH() {
            return TAOBAO_LOGIN_SWITCH;
        }

        public void setTAOBAO_LOGIN_SWITCH(String TAOBAO_LOGIN_SWITCH) {
            this.TAOBAO_LOGIN_SWITCH = TAOBAO_LOGIN_SWITCH;
        }
    }

    public static class MANAGERTEAMBean implements Serializable {

        private static final long serialVersionUID = 7310142090451490874L;
        private String sdsdsdsd;
        private String sadasd;
        private String sdsd;
        /**
         * A JSON array of strings maps here; an absent key leaves it null rather than empty.
         */
        private List<String> TEAM_GROUP_11;

        public static MANAGERTEAMBean objectFromData(String str) {

            return new Gson().fromJson(str, MANAGERTEAMBean.class);
        }

        public String getSdsdsdsd() {
            return sdsdsdsd;
        }

        public void setSdsdsdsd(String sdsdsdsd) {
            this.sdsdsdsd = sdsdsdsd;
        }

        public String getSadasd() {
            return sadasd;
        }

        public void setSadasd(String sadasd) {
            this.sadasd = sadasd;
        }

        public String getSdsd() {
            return sdsd;
        }

        public void setSdsd(String sdsd) {
            this.sdsd = sdsd;
        }

        public List<String> getTEAM_GROUP_11() {
            return TEAM_GROUP_11;
        }

        public void setTEAM_GROUP_11(List<String> TEAM_GROUP_11) {
            this.TEAM_GROUP_11 = TEAM_GROUP_11;
        }
    }

    public static class CLIENTBean implements Serializable {

        private static final long serialVersionUID = 5941086211730894037L;
        /**
         * Parsed separately from the same-named field in DEFAULTBean, so the two copies can
         * differ; this one is a String, while SettingsData.ConfigBean holds its same-named field
         * as an int.
         */
        private String TAOBAO_LOGIN_SWITCH;
        /**
         * Getters return these lists by reference, so a caller that edits a returned list changes
         * this bean.
         */
        private List<String> DETAIL_HOSTS;
        private List<String> SCHEMA_URLS;
        private List<String> AUTH_URL;

        public static CLIENTBean objectFromData(String str) {

            return new Gson().fromJson(str, CLIENTBean.class);
        }

        public String getTAOBAO_LOGIN_SWITCH() {
            return TAOBAO_LOGIN_SWITCH;
        }

        public void setTAOBAO_LOGIN_SWITCH(String TAOBAO_LOGIN_SWITCH) {
            this.TAOBAO_LOGIN_SWITCH = TAOBAO_LOGIN_SWITCH;
        }

        public List<String> getDETAIL_HOSTS() {
            return DETAIL_HOSTS;
        }

        public void setDETAIL_HOSTS(List<String> DETAIL_HOSTS) {
            this.DETAIL_HOSTS = DETAIL_HOSTS;
        }

        public List<String> getSCHEMA_URLS() {
            return SCHEMA_URLS;
        }

        public void setSCHEMA_URLS(List<String> SCHEMA_URLS) {
            this.SCHEMA_URLS = SCHEMA_URLS;
        }

        public List<String> getAUTH_URL() {
            return AUTH_URL;
        }

        public void setAUTH_URL(List<String> AUTH_URL) {
            this.AUTH_URL = AUTH_URL;
        }
    }
}
