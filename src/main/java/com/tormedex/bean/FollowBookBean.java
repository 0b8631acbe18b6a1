/*
 * Parses a raw answer string into one FollowBookBean per entry of its "pri" array, each with the
 * book's id and its last chapter's id.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A followed book's update state: the answer's "pri" array, one entry a book.
 */
public class FollowBookBean {
    public String bookId;
    public String lastChapterId;

    /**
     * Throws JSONException when the text is not a JSON object; a missing or non-array "pri" gives
     * an empty list.
     */
    public static List<FollowBookBean> parse(String json) throws JSONException {
        List<FollowBookBean> list = new ArrayList<>();
        JSONArray array = new JSONObject(json).optJSONArray("pri");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            FollowBookBean b = new FollowBookBean();
            // Missing keys become "" through optString, never null.
            b.bookId = o.optString("bookId");
            b.lastChapterId = o.optString("lastChapterId");
            list.add(b);
        }
        return list;
    }
}
