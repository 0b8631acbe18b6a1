package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The answer to opening VIP from the balance (249): result 1 when opened, the new expiry and the
 * server's message.
 */
public class VipOpenBeanInfo extends BaseBean<VipOpenBeanInfo> {
    public int result;
    public String vipExpiredTime;
    public String msg;

    @Override
    protected void parsePri(JSONObject pri) {
        result = pri.optInt("result", 0);
        vipExpiredTime = pri.optString("vipExpiredTime", null);
        msg = pri.optString("msg", null);
    }
}
