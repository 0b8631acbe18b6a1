package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The VIP plans answer (248): the plans, isLogin 1 when the user is VIP already, with the user's balance (remain, in rUnit) and vouchers (in vUnit).
 */
public class VipOpenListBeanInfo extends BaseBean<VipOpenListBeanInfo> {
    public int remain = -1;
    public String rUnit;
    public int vouchers = -1;
    public String vUnit;
    public int isLogin;
    public ArrayList<VipOpenListBean> vipList;

    @Override
    protected void parsePri(JSONObject pri) {
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit", null);
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit", null);
        isLogin = pri.optInt("isLogin", 0);
        vipList = list(pri, "vipList", VipOpenListBean.class);
    }

    /**
     * One plan: its id, name and price (payTotal, in rUnit).
     */
    public static class VipOpenListBean implements Serializable {
        public String id;
        public String name;
        public String payTotal;
    }
}
