package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A rank list page (270): the ranks (rankTopResBean, on a first page) and a page of the chosen
 * rank's books.
 */
public class RankTopResBeanInfo extends BaseBean<RankTopResBeanInfo> {
    public ArrayList<RankTopResBean> rankTopResBean;
    public ArrayList<BookSimpleBean> rankBooks;

    @Override
    protected void parsePri(JSONObject pri) {
        rankTopResBean = list(pri, "rankTopResBean", RankTopResBean.class);
        rankBooks = list(pri, "rankBooks", BookSimpleBean.class);
    }

    public static class RankTopResBean implements Serializable {
        public String id;
        public String title;
    }
}
