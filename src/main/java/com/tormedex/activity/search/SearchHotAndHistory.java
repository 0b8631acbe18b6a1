/*
 * Holds what the search page shows before a search: a hot-key bean filled from a parsed answer,
 * and a history list mirrored in UserPrefs as one JSON array string. init must run before
 * saveHistory, deleteHistory or clear, because save uses the context that init stores. Each change
 * rewrites the whole array. reset drops the hot keys and rebuilds the history from what was last
 * saved.
 */
package com.tormedex.activity.search;

import android.content.Context;

import com.tormedex.bean.BookstoreSearchBeanInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.util.UserPrefs;

/**
 * The hot keys (searchResult) and the search history, newest first, at most 10 words, kept in the
 * reader's preferences.
 */
public class SearchHotAndHistory implements SearchWatcher {
    /**
     * Preference key whose value is the history as a JSON array of strings; a missing value reads
     * as an empty array.
     */
    private static final String KEY = "search.history";
    private static final int MAX = 10;
    public BookstoreSearchBeanInfo searchResult;
    private final List<String> history = new ArrayList<>();
    private Context context;

    public void init(Context context) {
        // The application context is kept rather than the caller's, so a stored activity is not
        // held by this object.
        this.context = context.getApplicationContext();
        // Cleared first so that a second init, as reset does, does not append the saved words a
        // second time.
        history.clear();
        try {
            JSONArray saved = new JSONArray(UserPrefs.getInstance(context).getString(KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                history.add(saved.getString(i));
            }
        } catch (JSONException e) {
            // a damaged list starts empty
        }
    }

    /**
     * The hot keys' bean, which a cached answer is parsed into.
     */
    public BookstoreSearchBeanInfo getParser() {
        // Created on the first request so a cached answer has a bean to be parsed into; hasKeyList
        // stays false until that bean reports data.
        if (searchResult == null) {
            searchResult = new BookstoreSearchBeanInfo();
        }
        return searchResult;
    }

    public boolean hasKeyList() {
        return searchResult != null && searchResult.isExistData();
    }

    public boolean isExistData() {
        return hasKeyList() || !history.isEmpty();
    }

    @Override
    public List<BookstoreSearchBeanInfo.BookstoreSearchKeyBean> getKeyList() {
        return hasKeyList() ? searchResult.keyList : new ArrayList<BookstoreSearchBeanInfo.BookstoreSearchKeyBean>();
    }

    @Override
    public List<String> getHistoryList() {
        return history;
    }

    public void saveHistory(String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        // Removing first moves a repeated word to the front instead of listing it twice: [a, b, c]
        // plus b gives [b, a, c].
        history.remove(word);
        history.add(0, word);
        // Trims from the end, so the oldest words go first: an 11th word drops whatever sits at
        // index 10.
        while (history.size() > MAX) {
            history.remove(MAX);
        }
        save();
    }

    public void deleteHistory(String word) {
        history.remove(word);
        save();
    }

    public void clear() {
        history.clear();
        save();
    }

    /**
     * Forgets the hot keys and reads the history again as stored.
     */
    public void reset(Context context) {
        searchResult = null;
        init(context);
    }

    private void save() {
        UserPrefs.getInstance(context).putString(KEY, new JSONArray(history).toString());
    }
}
