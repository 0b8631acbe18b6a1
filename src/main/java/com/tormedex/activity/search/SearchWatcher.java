package com.tormedex.activity.search;

import com.tormedex.bean.BookstoreSearchBeanInfo;

import java.util.List;

/**
 * What the search page shows before a search: hot keys and the user's history.
 */
public interface SearchWatcher {
    List<BookstoreSearchBeanInfo.BookstoreSearchKeyBean> getKeyList();

    List<String> getHistoryList();
}
