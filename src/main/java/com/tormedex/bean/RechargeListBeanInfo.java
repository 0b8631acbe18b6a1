package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recharge list (191): the ways to pay ("rechargeList"), each with its amounts ("moneyList"),
 * the notices shown over them, and whether the user must log in first ("isNeedLogin" "1").
 */
public class RechargeListBeanInfo extends BaseBean<RechargeListBeanInfo> {
    public String needLogin;
    public List<String> noticeList = new ArrayList<>();
    private List<RechargeListBean> rechargeBeanList = new ArrayList<>();

    @Override
    protected void parsePri(JSONObject pri) {
        needLogin = pri.optString("isNeedLogin");
        JSONArray notices = pri.optJSONArray("noticeList");
        for (int i = 0; notices != null && i < notices.length(); i++) {
            noticeList.add(notices.optString(i));
        }
        JSONArray ways = pri.optJSONArray("rechargeList");
        for (int i = 0; ways != null && i < ways.length(); i++) {
            JSONObject way = ways.optJSONObject(i);
            RechargeListBean bean = new RechargeListBean();
            bean.type = way.optString("type");
            bean.name = way.optString("name");
            JSONArray amounts = way.optJSONArray("moneyList");
            for (int j = 0; amounts != null && j < amounts.length(); j++) {
                JSONObject amount = amounts.optJSONObject(j);
                RechargeMoneyBean money = new RechargeMoneyBean();
                money.id = amount.optString("id");
                money.name = amount.optString("name");
                money.type = bean.type;
                bean.moneyList.add(money);
            }
            rechargeBeanList.add(bean);
        }
    }

    public boolean isNeedLogin() {
        return "1".equals(needLogin);
    }

    public List<RechargeListBean> getRechargeBeanList() {
        return rechargeBeanList;
    }

    /** One way to pay (type: the recharge way code) and its amounts. */
    public static class RechargeListBean implements Serializable {
        private String type;
        private String name;
        private List<RechargeMoneyBean> moneyList = new ArrayList<>();

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public List<RechargeMoneyBean> getMoneyList() {
            return moneyList;
        }
    }

    /** One amount of a way: its id, shown name and the way's type. */
    public static class RechargeMoneyBean implements Serializable {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
