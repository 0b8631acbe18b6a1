/*
 * Wraps GroupBuyingData as the page response and adds a level_info object at the response level,
 * beside the data rather than inside it. hasData reports true whenever the data object is
 * non-null, even if all three of its lists are null or empty.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

public class GroupBuyingResponse extends BaseResponse<GroupBuyingData> {
    private static final long serialVersionUID = 4608037326690636002L;

    /**
     * Stays null unless set or filled from a level_info key at the response's top level; callers
     * must check for null before reading it.
     */
    private LevelInfoBean level_info;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    /**
     * Level details with numeric ids and status as int, unlike the String fields of
     * GroupBuyingHeadData.LevelInfoBean; Gson reads a quoted number like "42" into these ints but
     * throws on non-numeric text such as "abc".
     */
    public static class LevelInfoBean implements Serializable {
        private static final long serialVersionUID = -8938981527239257846L;

        /**
         * Primitive ints start at 0, so an absent or null key reads as 0 and cannot be told apart
         * from a real 0; values above Integer.MAX_VALUE (2147483647) do not fit and make parsing
         * fail.
         */
        private int level_status;
        private String pay_url;
        private int provider_id;
        private int cck_uid;
        private int user_role_type;
        private int cct_uid;
        private int invite_uid;
        /**
         * is_activate exists only in this level bean, not in the one under GroupBuyingHeadData.
         */
        private int is_activate;
        private int leader_uid;
        private int gm_uid;
        private int identity;
        private int gm_cct_uid;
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
