/*
 * Server response whose data payload is a SettingsData object.
 */
package com.calravo.chuchutui.main.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Response of the settings request.
 */
public class SettingsResponse extends BaseResponse<SettingsData> {
    private static final long serialVersionUID = -8390974678498314359L;
}
