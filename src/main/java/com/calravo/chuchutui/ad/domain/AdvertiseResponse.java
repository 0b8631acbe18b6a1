/*
 * The data is a list of ad slots, each with its id, its skip time in seconds and its ad;
 * AdRepository looks slots up by id.
 */
package com.calravo.chuchutui.ad.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the animation advertisement request: the ad of each ad slot.
 */
public class AdvertiseResponse extends BaseResponse<List<AdvertiseResponse.AdSlot>> {
    private static final long serialVersionUID = 189411055214925798L;

    public static class AdSlot implements Serializable {
        private static final long serialVersionUID = 5874236604473327581L;
        private String slot_id;
        /**
         * An int that is 0 when the server omits it; AdRepository also returns 0 for a missing
         * slot.
         */
        private int skip_seconds;
        private AdvertiseInfo advertise;

        public String getSlot_id() {
            return slot_id;
        }

        public int getSkip_seconds() {
            return skip_seconds;
        }

        public AdvertiseInfo getAdvertise() {
            return advertise;
        }
    }
}
