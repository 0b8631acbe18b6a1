/*
 * Reads the user's balance, level and VIP fields from "pri" by hand, one optX call a key.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The user's account (242): balance (remain_sum in price_unit, -10 when not given), level and VIP
 * state.
 */
public class UserInfoBean extends BaseBean<UserInfoBean> {
    /**
     * -10 marks a balance that is not known, both before parsing and when "remain_sum" is absent.
     */
    public int remain_sum = -10;
    public String price_unit;
    public String level_name;
    public String level_no;
    public Integer isVip;
    public String myVipUrl;
    public String vipExpiredTime;

    @Override
    protected void parsePri(JSONObject pri) {
        remain_sum = pri.optInt("remain_sum", -10);
        price_unit = pri.optString("price_unit", null);
        level_name = pri.optString("level_name", null);
        level_no = pri.optString("level_no", null);
        // Null before parsing; after parsePri it is never null, since a missing key gives 0.
        isVip = pri.optInt("isVip", 0);
        myVipUrl = pri.optString("myVipUrl", null);
        vipExpiredTime = pri.optString("vipExpiredTime", null);
    }
}
