package com.calravo.chuchutui.social;

import com.calravo.chuchutui.domain.base.InjectOrderBean;

/**
 * Posted when a page hands the discovery tab's top bar its entry (an avatar or a text and the
 * page it opens).
 */
public class RefreshTopbarEvent {
    private final InjectOrderBean injectOrderBean;

    public RefreshTopbarEvent(InjectOrderBean injectOrderBean) {
        this.injectOrderBean = injectOrderBean;
    }

    public InjectOrderBean getInjectOrderBean() {
        return injectOrderBean;
    }
}
