/*
 * Carries the level request's reply as Data, which holds the LevelInfo and two type codes, each
 * read only through getters; an int that was never set reads 0.
 */
package com.priletor.basebusiness.userlevel;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The user's level: level_status 1 is a distributor.
 */
public class UserLevelResponse extends BaseResponse<UserLevelResponse.Data> {
    /**
     * Serializable, so it can travel in an Intent or a Bundle.
     */
    public static class Data implements java.io.Serializable {
        private LevelInfo level_info;
        private int uploadLayerType;
        private int userType;

        /** The push topic the user's layer subscribes to. */
        public int getUploadLayerType() {
            return uploadLayerType;
        }

        public int getUserType() {
            return userType;
        }

        public LevelInfo getLevel_info() {
            return level_info;
        }
    }

    /**
     * Serializable like Data, so the whole reply can be passed between screens.
     */
    public static class LevelInfo implements java.io.Serializable {
        private int level_status;
        private int user_role_type;
        /**
         * Null unless a value was filled in.
         */
        private String cck_uid;
        private int identity;

        /** 1 or 2 with level_status 1: a seller. */
        public int getUser_role_type() {
            return user_role_type;
        }

        public String getCck_uid() {
            return cck_uid;
        }

        public int getIdentity() {
            return identity;
        }

        public int getLevel_status() {
            return level_status;
        }
    }
}
