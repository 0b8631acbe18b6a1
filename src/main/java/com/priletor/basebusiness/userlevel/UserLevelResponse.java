package com.priletor.basebusiness.userlevel;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The user's level: level_status 1 is a distributor.
 */
public class UserLevelResponse extends BaseResponse<UserLevelResponse.Data> {
    public static class Data {
        private LevelInfo level_info;
        private int uploadLayerType;

        /** The push topic the user's layer subscribes to. */
        public int getUploadLayerType() {
            return uploadLayerType;
        }

        public LevelInfo getLevel_info() {
            return level_info;
        }
    }

    public static class LevelInfo {
        private int level_status;

        public int getLevel_status() {
            return level_status;
        }
    }
}
