package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The VIP plans answer, with the user's balance (remain, in rUnit) and vouchers (in vUnit).
 */
public class VipOpenListBeanInfo extends BaseBean<VipOpenListBeanInfo> {
    public int remain = -1;
    public String rUnit;
    public int vouchers = -1;
    public String vUnit;

    @Override
    protected void parsePri(JSONObject pri) {
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit", null);
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit", null);
    }

    /** A VIP plan; the recharge screen carries it through as the plan the recharge is for. */
    public static class VipOpenListBean implements java.io.Serializable {
    }
}
