/*
 * Holds the search page's hot keys, read from "pri" by Gson; isExistData tells whether there is at
 * least one key to show.
 */
package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The search page's hot keys (165).
 */
public class BookstoreSearchBeanInfo extends BaseBean<BookstoreSearchBeanInfo> {
    public ArrayList<BookstoreSearchKeyBean> keyList;

    @Override
    protected void parsePri(JSONObject pri) {
        // Gson parses the whole "pri" into a throwaway instance and only its keyList is kept; a
        // missing "keyList" leaves the field null.
        keyList = new Gson().fromJson(pri.toString(), BookstoreSearchBeanInfo.class).keyList;
    }

    public boolean isExistData() {
        return keyList != null && !keyList.isEmpty();
    }

    public static class BookstoreSearchKeyBean implements Serializable {
        public String title;
    }
}
