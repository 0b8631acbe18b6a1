package com.tormedex.activity.search;

import com.tormedex.database.bean.BookInfo;

import java.util.List;

/**
 * Suggestions for the text typed: shelf books that match and keys the server suggests.
 */
public interface SearchCallback {
    List<BookInfo> getLocalBooks();

    List<String> getKeys();
}
