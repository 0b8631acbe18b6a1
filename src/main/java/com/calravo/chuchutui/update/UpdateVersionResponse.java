/*
 * Carries the server's upgrade decision as the data of a BaseResponse. AppUpdater reads
 * need_update to decide whether to show a dialog and uses version_name, desc and url for the
 * dialog's title, message and target.
 */
package com.calravo.chuchutui.update;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

/**
 * Response of the app upgrade request: whether to update, to which version, from where.
 */
public class UpdateVersionResponse extends BaseResponse<UpdateVersionResponse.Version> {
    private static final long serialVersionUID = -5322675809618142383L;

    public static class Version implements Serializable {
        private static final long serialVersionUID = 2983325417705658116L;
        private boolean need_update;
        private String version_name;
        private String desc;
        private String url;

        /**
         * Only when this is true does AppUpdater offer the update.
         */
        public boolean isNeed_update() {
            return need_update;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
