package com.tormedex.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of search results (268): the books found, how they were found (type) and a special
 * topic when the keyword names one.
 */
public class BookstoreSearchResultBeanInfo extends BaseBean<BookstoreSearchResultBeanInfo> {
    public String type;
    public ArrayList<BookSimpleBean> books;
    public String topic;

    @Override
    protected void parsePri(JSONObject pri) {
        BookstoreSearchResultBeanInfo p = new Gson().fromJson(pri.toString(), BookstoreSearchResultBeanInfo.class);
        type = p.type;
        books = p.books;
        topic = p.topic;
    }

    public boolean isAccessSuccess() {
        return isSuccess();
    }

    public ArrayList<BookSimpleBean> getSearchBookBeans() {
        return books;
    }

    public String getSearchResultType() {
        return type;
    }

    public String getSpecialTopic() {
        return topic;
    }
}
