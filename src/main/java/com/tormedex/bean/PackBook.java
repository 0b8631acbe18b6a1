/*
 * Turns a JSON array text into BookSimpleBean entries appended to books, and returns itself so it
 * can be chained after construction.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The books a pack-book order bought ("booksjson": a list of {bookId, bookName, author}).
 */
public class PackBook {
    /**
     * Starts empty, so books is never null even when parsing fails.
     */
    public List<BookSimpleBean> books = new ArrayList<>();

    /**
     * Each call appends to the same list, so parsing twice doubles the entries.
     */
    public PackBook parseJSON(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BookSimpleBean book = new BookSimpleBean();
                book.bookId = item.optString("bookId");
                book.bookName = item.optString("bookName");
                book.author = item.optString("author");
                books.add(book);
            }
        } catch (Exception ignored) {
        }
        return this;
    }
}
