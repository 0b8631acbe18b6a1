/*
 * Runs the book search screen: hot keywords and history, suggestions while typing, and paged
 * keyword search. Each of these runs in a LoadingAsyncTask whose background step reads the local
 * database or calls ApiManager, and whose onPostExecute updates the view. search sets the keyword,
 * source tag and statistics type and resets the page to 1. loadNextPage raises pageIndex and
 * starts a task that appends; a failed append steps the page back. Only the latest SearchTask is
 * kept, suggestions are cached per keyword until reset, and searchData, built by the hot-search
 * task, backs all history edits.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tormedex.AppConfig;
import com.tormedex.utils.AppLogger;
import com.tormedex.activity.search.AutoSearchData;
import com.tormedex.activity.search.SearchHotAndHistory;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.EventBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.model.UserGrow;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.LoadingAsyncTask;
import com.iss.view.common.CommonUtil;
import com.ishugui.R;

import app.ui.contract.BookstoreSearchView;
import app.util.BookDataHelper;
import org.greenrobot.eventbus.EventBus;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.net.NetworkUtils;
import statistics.StatisticsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter implements SearchContract {
    private SearchTask searchTask;
    /**
     * Sent as text to searchBookList; loadNextPage and a failed append parse it, add or subtract
     * one, and store the text again.
     */
    private String pageIndex = "1";
    private String pageSize = "20";
    /**
     * Set by search and sent with the result statistics: a fixed code for source tags 2 and 3,
     * otherwise the hint that was passed in.
     */
    private String searchType = "0";
    private String keyword = "";
    private String sourceTag = "";
    /**
     * Suggestions per typed keyword; an entry is stored after a successful suggestion reply and
     * reused while it holds books or keys.
     */
    public Map<String, AutoSearchData> autoSearchCache;
    private BookstoreSearchView view;
    private SearchHotAndHistory searchData;

    /**
     * Fills suggestions for one keyword. A cached entry with books or keys is shown at once and no
     * request is made. Otherwise, local books that match the keyword are shown first and the API
     * reply is added when it arrives.
     */
    private class AutoSearchTask extends LoadingAsyncTask<String, String, AutoSearchLenovoBeanInfo> {
        private String keyword = "";
        private AutoSearchData cache;

        public AutoSearchTask(Activity pActivity, String id) {
            super(pActivity, true, false, null, false);
            keyword = id;
        }

        @Override
        protected AutoSearchLenovoBeanInfo doInBackground(String... params) {
            AutoSearchLenovoBeanInfo result = null;
            // A cached entry with neither books nor keys falls through, so a fresh lookup replaces
            // it.
            if (autoSearchCache.containsKey(keyword)) {
                cache = autoSearchCache.get(keyword);
                if (cache != null && (cache.hasBooks() || cache.hasKeys())) {
                    view.addSearchCallback(cache);
                    // Returns null so that onPostExecute has no reply to add; the cached entry is
                    // already on screen.
                    return result;
                }
            }
            cache = new AutoSearchData();
            List<BookInfo> localBooks = BookDataHelper.getLocalBooks(view.getContext(), keyword);
            if (localBooks != null && localBooks.size() > 0) {
                cache.addBooks(localBooks);
            }
            // Local matches are shown before the network call, so they appear even if that call
            // fails.
            if (cache.hasBooks())
                view.addSearchCallback(cache);
            try {
                result = ApiManager.getInstance(activity).getAutoSearchLenovo(keyword);
            } catch (Exception e) {
                // message serves as the error flag that onPostExecute checks.
                message = e.getMessage();
                AppLogger.logException(e);
            }
            return result;

        }

        @Override
        protected void onPostExecute(AutoSearchLenovoBeanInfo result) {
            super.onPostExecute(result);
            // An error with no cached entry for this keyword is only logged, and message is
            // cleared so it is not read as an error later.
            if (!TextUtils.isEmpty(message) && !autoSearchCache.containsKey(keyword)) {
                AppLogger.error("获取搜索关键词提示的接口出异常了，异常：" + message);
                message = "";
                return;
            }
            if (result != null && result.isSuccess()) {
                // A successful reply with keys is attached to this entry and shown; a reply
                // without keys clears the view's history instead, but the entry is still cached.
                if (result.isExistKeys()) {
                    cache.result = result;
                    view.addSearchCallback(cache);
                } else {
                    view.clearHistory();
                }
                // Both branches leave the entry stored under keyword; remove followed by put gives
                // the same map contents as a plain put.
                if (!autoSearchCache.containsKey(keyword)) {
                    autoSearchCache.put(keyword, cache);
                } else {
                    autoSearchCache.remove(keyword);
                    autoSearchCache.put(keyword, cache);
                }

            }
        }

    }

    /**
     * Fetches one page of results. startSearch creates it with replaceResults true on page 1, and
     * loadNextPage creates it with false after raising the page; the flag goes to setLoading and
     * showSearchResult.
     */
    private class SearchTask extends LoadingAsyncTask<String, String, BookstoreSearchResultBeanInfo> {
        private String sortOrder, keyword;
        private boolean replaceResults;

        public SearchTask(Activity pActivity, RelativeLayout loadLayout, boolean isNetwork, boolean replaceResults,
                          String keyword, String sortOrder) {
            super(pActivity, true, false, loadLayout, isNetwork);
            this.replaceResults = replaceResults;
            this.sortOrder = sortOrder;
            this.keyword = keyword;
            view.setLoading(replaceResults);
        }

        @Override
        protected BookstoreSearchResultBeanInfo doInBackground(String... params) {
            BookstoreSearchResultBeanInfo result = null;
            try {
                // pageIndex and pageSize are read from the presenter when the task runs, so both
                // must be set before startParallel.
                result =
                        ApiManager.getInstance(activity).searchBookList(params[0], sortOrder, pageIndex, pageSize);
            } catch (Exception e) {
                message = e.getMessage();
                AppLogger.logException(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(BookstoreSearchResultBeanInfo result) {
            // Here any non-null message counts as a failure: a toast is shown and the view's
            // search state is reset.
            if (message != null) {
                AppLogger.error("onPostExecute:" + message);
                CommonUtil.showToast(R.string.net_work_notcool);
                message = null;
                // Only an appended page steps pageIndex back, so a failed load of page 3 returns
                // the index to 2 and the next loadNextPage asks for 3 again.
                if (!replaceResults) {
                    try {
                        pageIndex = "" + (Integer.parseInt(pageIndex) - 1);
                    } catch (NumberFormatException e) {
                        AppLogger.logException(e);
                    }
                }
                view.resetSearch();
                super.onPostExecute(result);
                return;
            }
            // Statistics are sent only when access succeeded, but showSearchResult still receives
            // a null or failed result along with the current pageIndex.
            if (result != null && result.isAccessSuccess()) {
                reportSearchResult(keyword, result);
            }
            view.showSearchResult(result, replaceResults, pageIndex);
            UserGrow.addGrow(view.getContext(), "4");
            super.onPostExecute(result);
        }

    }

    /**
     * Shows cached hot keywords and history first, then requests fresh hot-search data;
     * hotKeyShown keeps the hint keyword from advancing more than once per task.
     */
    private class HotSearchTask extends LoadingAsyncTask<String, String, BookstoreSearchBeanInfo> {
        private boolean hotKeyShown = false;

        public HotSearchTask(Activity pActivity) {
            super(pActivity, true, false, null, false);
        }

        @Override
        protected BookstoreSearchBeanInfo doInBackground(String... params) {
            view.loadData();
            BookstoreSearchBeanInfo result = null;
            searchData = new SearchHotAndHistory();
            searchData.init(view.getContext());
            // The cached reply stored under key "165" is parsed into searchData, so the screen can
            // fill before the request returns or without it.
            HttpCacheInfo cacheBook = BookDataHelper.getHttpCache(view.getContext(), "165");
            if (cacheBook != null) {
                String response = cacheBook.response;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        searchData.getParser().parseJSON(new JSONObject(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With cached data the lists are shown now; with no usable data and no network the
                // task stops before the request. If there is no cache entry at all, the request is
                // still made.
                if (searchData.isExistData()) {
                    showNextHotKey();
                    view.removeSearchCallback(searchData);
                    view.hideLoading();
                } else if (!NetworkUtils.isNetworkAvailable(view.getContext())) {// 如果无网络，并且没有缓存，则直接返回提示，不执行后面的任务
                    view.setHistoryCount(0);
                    return null;
                }
            }
            try {
                result = ApiManager.getInstance(activity).getBookstoreSearch();
            } catch (Exception e) {
                message = e.getMessage();
                AppLogger.logException(e);
            }
            return result;
        }

        /**
         * Shows one hot keyword as the hint and rotates through the list with the shared
         * AppConfig.hotKeyIndex, which carries over between tasks. With 3 keys and the index at 3,
         * the index wraps to 0, key 0 is shown, and the index becomes 1.
         */
        private void showNextHotKey() {
            if (!searchData.hasKeyList())
                return;

            if (hotKeyShown)
                return;

            // Set before the list checks, so even an empty list blocks later calls within this
            // task.
            hotKeyShown = true;

            List<BookstoreSearchBeanInfo.BookstoreSearchKeyBean> keyList = searchData.getKeyList();
            if (keyList == null || keyList.size() <= 0)
                return;

            if (AppConfig.hotKeyIndex >= keyList.size()) {
                AppConfig.hotKeyIndex = 0;
            }
            BookstoreSearchBeanInfo.BookstoreSearchKeyBean keyBean = keyList.get(AppConfig.hotKeyIndex);

            if (keyBean != null && view != null) {
                view.showSearchKey(keyBean);
            }
            ++AppConfig.hotKeyIndex;
        }

        @Override
        protected void onPostExecute(BookstoreSearchBeanInfo result) {
            super.onPostExecute(result);
            // On a request error, any cached data stays on screen; the toast and the zero history
            // count appear only when nothing is cached.
            if (!TextUtils.isEmpty(message)) {
                AppLogger.error("onPostExecute:" + NetworkUtils.isNetworkAvailable(view.getContext())
                        + " mSearchHotAndHistory.isExistData(): " + searchData.isExistData());
                if (!searchData.isExistData()) {// 如果不存在数据，提示用户
                    view.setHistoryCount(0);
                    CommonUtil.showToast(R.string.net_work_notcool);
                }
                view.hideLoading();
                AppLogger.error("获取热门搜索的接口出异常了，异常：" + message);
                message = "";
                showNextHotKey();
                return;
            }

            // A successful reply with data replaces the search result in searchData; a null or
            // unsuccessful reply shows a failure toast even when cached data is visible.
            if (result != null && result.isSuccess()) {
                if (result.isExistData()) {
                    searchData.searchResult = result;
                    showNextHotKey();
                    view.removeSearchCallback(searchData);
                }
                view.hideLoading();
            } else {
                CommonUtil.showToast(R.string.request_data_failed);
                view.setHistoryCount(0);
            }
        }
    }

    public SearchPresenter(BookstoreSearchView view) {
        this.view = view;
        autoSearchCache = new HashMap<>();
    }

    @Override
    public void loadHotSearch() {
        // The view's context is cast to Activity here and in the other task starters, so the view
        // must be hosted by one.
        Activity activity = (Activity) view.getContext();
        HotSearchTask hotSearchTask = new HotSearchTask(activity);
        hotSearchTask.startParallel(new String[] {});
    }

    @Override
    public void reset() {
        if (searchData != null) {
            searchData.reset(view.getContext());
        }
        if (autoSearchCache != null && autoSearchCache.size() > 0) {
            autoSearchCache.clear();
        }
    }

    @Override
    public void autoSearch(String keyword) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            CommonUtil.showToast(R.string.net_work_notcool);
            return;
        }
        Activity activity = (Activity) view.getContext();
        AutoSearchTask autoSearchTask = new AutoSearchTask(activity, keyword);
        autoSearchTask.startParallel(new String[] {});
    }

    @Override
    public void deleteHistory(String content) {
        if (searchData != null) {
            searchData.deleteHistory(content);
            view.addSearchWatcher(searchData);
        }
    }

    @Override
    public void searchKeyword(String word, String hint, String hot, boolean autoKey) {
        view.showSearchHint(word, false);
        search(word, hint, hot, autoKey);
    }

    @Override
    public void search(String word, String hint, String hot, boolean autoKey) {
        // Tags 2 and 3 select a fixed statistics type, and any other tag uses the hint, so
        // search("x", "h", "1", false) records type "h".
        if ("2".equals(hot)) {
            searchType = "zzss";
        } else if ("3".equals(hot)) {
            searchType = "bqss";
        } else {
            searchType = hint;
        }
        reportSearch(word, searchType);
        keyword = word;
        sourceTag = hot;
        pageIndex = "1";
        // Suggested keywords skip the history; a typed keyword is saved to history first, and if
        // searchData does not exist yet the search does not run at all.
        if (autoKey) {
            startSearch(word, hot);
        } else  if (searchData != null){
            searchData.saveHistory(word);
            view.addSearchWatcher(searchData);
            startSearch(word, hot);
        }
    }

    private void startSearch(String word, String hot) {
        if (!TextUtils.isEmpty(word)) {
            view.showEmptyView();
            pageIndex = "1";
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                view.loadData();
                if (searchTask != null)
                    searchTask.cancel(true);
                searchTask = new SearchTask((Activity) view.getContext(), view.getSearchLayout(), true, true,
                        word, hot);
                searchTask.startParallel(word);
            } else {
                CommonUtil.showToast(R.string.net_work_notuse);
            }
        } else {
            CommonUtil.showToast("搜索关键词不能为空");
        }
    }

    @Override
    public void clearHistory() {
        searchData.clear();
        view.removeSearchWatcher(searchData);
    }

    @Override
    public void recordClick(String bookId, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bookId);
        params.put("index", position + "");
        // isSearching chooses which of two event labels the click is tracked under, and keyword is
        // the last searched word.
        if (view.isSearching()) {
            StatisticsManager.getInstance().trackEvent("ssjgym", "tjsj", keyword, params, null);
        } else {
            StatisticsManager.getInstance().trackEvent("ssjgym", "mzpp", keyword, params, null);
        }
    }

    @Override
    public void loadNextPage() {
        String content = getKeyword();
        String sourceTag = getSourceTag();
        if (!TextUtils.isEmpty(content)) {
            // previousIndex restores the page when there is no network; a failure after the
            // request is undone in SearchTask.onPostExecute instead.
            String previousIndex = pageIndex;
            try {
                pageIndex = "" + (Integer.parseInt(pageIndex) + 1);
            } catch (NumberFormatException e) {
                AppLogger.logException(e);
            }

            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                searchTask = new SearchTask((Activity) view.getContext(), view.getSearchLayout(), false, false, content,
                        sourceTag);
                searchTask.startParallel(content);
            } else {
                CommonUtil.showToast(R.string.net_work_notuse);
                pageIndex = previousIndex;
                view.resetSearch();
            }
        }
    }

    private void reportSearch(String keyword, String type) {
        StatisticsManager.getInstance().trackEvent("ssym", type, keyword, null, null);
    }

    @Override
    public void selectPage(int i) {
        // Only page 0 triggers a load; any other index does nothing.
        switch (i) {
            case 0:
                loadHotSearch();
                break;

            default:
                break;
        }
    }

    private String getSearchType() {
        return searchType;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * Builds a four-character code with one digit per check, 1 for yes and 2 for no: any books,
     * type 4 with books, a special topic, and type 5 with books. A type 4 reply with books and no
     * topic gives "1122".
     */
    private void reportSearchResult(String keyword, BookstoreSearchResultBeanInfo result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("kw", keyword);
        params.put("type", getSearchType());
        String body = "";
        if (result != null
                && result.getSearchBookBeans() != null
                && !CollectionUtils.isEmpty(result.getSearchBookBeans())) {
            body += "1";
        } else {
            body += "2";
        }

        if (result != null && "4".equals(result.getSearchResultType())
                && !CollectionUtils.isEmpty(result.getSearchBookBeans())) {
            body += "1";
        } else {
            body += "2";
        }

        if (result.getSpecialTopic() != null) {
            body += "1";
        } else {
            body += "2";
        }

        if (result != null && "5".equals(result.getSearchResultType())
                && !CollectionUtils.isEmpty(result.getSearchBookBeans())) {
            body += "1";
        } else {
            body += "2";
        }
        params.put("result", body);
        StatisticsManager.getInstance().trackEvent("SearchResult", params, null);

        // The same keyword is also posted on the default EventBus as a SearchResult EventBean.
        HashMap<String, String> plParams = new HashMap<>();
        plParams.put("pi", keyword);
        EventBean eventBean = new EventBean("SearchResult", plParams);
        EventBus.getDefault().post(eventBean);
    }
}
