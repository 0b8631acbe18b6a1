/*
 * Builds one BookInfoBySpecialBlock for each entry of the answer's "pri" array and keeps only each
 * entry's "bookId" and "bookName".
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One book of a special block: the answer's "pri" array, one entry a book.
 */
public class BookInfoBySpecialBlock {
    public String bookId;
    public String bookName;

    public static List<BookInfoBySpecialBlock> parseJSONList(JSONObject json) {
        List<BookInfoBySpecialBlock> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("pri");
        // The null check on the array ends the loop at once, so a missing or non-array "pri" gives
        // an empty list, not null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            BookInfoBySpecialBlock b = new BookInfoBySpecialBlock();
            // optString gives "" for a key that is missing.
            b.bookId = o.optString("bookId");
            b.bookName = o.optString("bookName");
            list.add(b);
        }
        return list;
    }
}
