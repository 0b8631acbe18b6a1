/*
 * The message centre response: its data is one MessageCenterData. That class has only getters and
 * no setters, so the fields keep Java defaults (false, false, null) unless whatever builds the
 * object sets them directly.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.model;

import com.calravo.chuchutui.domain.base.BaseData;
import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Message center configuration: VIP flags and the official customer service id.
 */
public class MessageCenterResponse extends BaseResponse<MessageCenterResponse.MessageCenterData> {
    private static final long serialVersionUID = -3068524680622795162L;

    public static class MessageCenterData extends BaseData {
        private static final long serialVersionUID = -2417262410937518413L;

        private boolean vip_status;
        private boolean realVip;
        private String official_service;

        public boolean isVip_status() {
            return vip_status;
        }

        public boolean isRealVip() {
            return realVip;
        }

        public String getOfficial_service() {
            return official_service;
        }
    }
}
