/*
 * Models the reply to a group product list request: the generic response carries a
 * GroupProductListData payload, and this subclass adds a level_info block held on the response
 * itself, so it sits beside the payload rather than inside it. hasData reports the reply as usable
 * whenever a payload object is present. LevelInfoBean holds that block's flat set of numeric ids
 * and flags plus two strings.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

public class GroupProductListResponse extends BaseResponse<GroupProductListData> {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to read back.
     */
    private static final long serialVersionUID = -3143228911046304863L;

    /**
     * Null until set or filled from the reply, so callers must check it before reading its fields.
     */
    private LevelInfoBean level_info;

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    /**
     * Only checks that a payload object exists, not what it contains, so an empty payload still
     * counts as data.
     */
    @Override
    public boolean hasData() {
        return getData() != null;
    }

    /**
     * Field names keep the snake_case keys of the reply so that mapping by field name lines up
     * with them; the int fields stay 0 and the strings stay null when a key is absent.
     */
    public static class LevelInfoBean implements Serializable {
        private static final long serialVersionUID = -8938981527239257846L;

        private int level_status;
        private String pay_url;
        private int provider_id;
        private int cck_uid;
        private int user_role_type;
        private int cct_uid;
        private int invite_uid;
        private int leader_uid;
        private int gm_uid;
        private int gm_cct_uid;
        private int is_activate;
        private int identity;
        /**
         * Shares its name with the outer level_info field, so the reply carries a level_info
         * string nested inside the level_info object.
         */
        private String level_info;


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

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getIs_activate() {
            return is_activate;
        }

        public void setIs_activate(int is_activate) {
            this.is_activate = is_activate;
        }

        public int getGm_cct_uid() {
            return gm_cct_uid;
        }

        public void setGm_cct_uid(int gm_cct_uid) {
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
