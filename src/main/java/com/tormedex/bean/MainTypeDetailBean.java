/*
 * Holds a page of a category's books and the three filter mark lists, copied from a throwaway Gson
 * parse of "pri". FilterBean carries the category and chosen marks for the next request.
 */
package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a category's books (265) and, on a first page, the marks to filter them by.
 */
public class MainTypeDetailBean extends BaseBean<MainTypeDetailBean> {
    public ArrayList<BookInfo> bookInfoList;
    public ArrayList<Mark> sortMarkList;
    public ArrayList<Mark> categoryMarkList;
    public ArrayList<Mark> statusMarkList;

    @Override
    protected void parsePri(JSONObject pri) {
        MainTypeDetailBean p = new Gson().fromJson(pri.toString(), MainTypeDetailBean.class);
        bookInfoList = p.bookInfoList;
        sortMarkList = p.sortMarkList;
        categoryMarkList = p.categoryMarkList;
        statusMarkList = p.statusMarkList;
    }

    /**
     * True for an empty list too; only a missing "bookInfoList" makes it false.
     */
    public boolean checkBookInfoList() {
        return bookInfoList != null;
    }

    /**
     * True when at least one of the three mark lists came in, which is the case for a first page.
     */
    public boolean checkTopViewData() {
        return sortMarkList != null || categoryMarkList != null || statusMarkList != null;
    }

    public static class BookInfo extends BookSimpleBean {
    }

    public static class Mark implements Serializable {
        public String id;
        public String title;
    }

    /**
     * The category shown and the marks chosen ("" for none).
     */
    public static class FilterBean implements Serializable {
        public String categoryId;
        /**
         * All three marks start as "" so a new filter chooses none until one is set.
         */
        public String sortMark = "";
        public String categoryMark = "";
        public String statusMark = "";

        public FilterBean(String categoryId) {
            this.categoryId = categoryId;
        }
    }
}
