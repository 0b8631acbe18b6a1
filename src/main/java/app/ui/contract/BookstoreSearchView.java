/*
 * Search screen contract on BaseView. It shows suggested keys, results with a load-more flag and
 * the query text, hints and a history count. It also lets callers register and remove
 * SearchWatcher objects, add a SearchCallback, and ask whether a search is running.
 */
package app.ui.contract;

import android.widget.RelativeLayout;

import com.tormedex.activity.search.SearchCallback;
import com.tormedex.activity.search.SearchWatcher;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.BookstoreSearchResultBeanInfo;

import app.ui.base.BaseView;

public interface BookstoreSearchView extends BaseView {

    void loadData();

    void showSearchKey(BookstoreSearchBeanInfo.BookstoreSearchKeyBean bookstoreSearchKeyBean);

    void showSearchResult(BookstoreSearchResultBeanInfo searchResultBeanInfo, boolean isLoadMore, String text);

    void showSearchHint(String hint, boolean toLocalData);

    void addSearchWatcher(SearchWatcher searchWatcher);

    void setLoading(boolean loading);

    void setHistoryCount(int count);

    void hideLoading();

    void removeSearchWatcher(SearchWatcher searchWatcher);

    void clearHistory();

    void removeSearchCallback(SearchWatcher searchWatcher);

    void addSearchCallback(SearchCallback searchCallback);

    boolean isSearching();

    void showEmptyView();

    /**
     * Returns the layout itself rather than a value, so callers can reach the search bar's child
     * views directly.
     */
    RelativeLayout getSearchLayout();

    void resetSearch();
}
