package com.tormedex.bean.Store;

import com.tormedex.bean.BookSimpleBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a store page: a titled row of books, with an action (type "more": a page of
 * templets by action.id; type "next": the link to the channel's next page in action.url).
 */
public class TempletInfo implements Serializable {
    public String id;
    public String title;
    public ActionInfo action;
    public ArrayList<BookSimpleBean> items;

    public static class ActionInfo implements Serializable {
        public String type;
        public String id;
        public String url;
    }
}
