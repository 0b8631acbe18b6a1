/*
 * Collects one query's suggestions for SearchActivity.addSearchCallback: addBooks appends shelf
 * books, and the server keys are set directly on result. getKeys returns a fresh empty list unless
 * result exists and reports keys, so callers can loop without null checks.
 */
package com.tormedex.activity.search;

import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.database.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for one typed text: matching shelf books, then the server's keys (result).
 */
public class AutoSearchData implements SearchCallback {
    private final List<BookInfo> books = new ArrayList<>();
    public AutoSearchLenovoBeanInfo result;

    public void addBooks(List<BookInfo> list) {
        // Appends, so adding the same books twice lists them twice.
        books.addAll(list);
    }

    public boolean hasBooks() {
        return !books.isEmpty();
    }

    public boolean hasKeys() {
        return result != null && result.isExistKeys();
    }

    @Override
    public List<BookInfo> getLocalBooks() {
        return books;
    }

    @Override
    public List<String> getKeys() {
        return hasKeys() ? result.keys : new ArrayList<String>();
    }
}
