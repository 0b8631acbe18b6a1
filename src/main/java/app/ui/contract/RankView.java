/*
 * Ranking screen contract on BaseView. RankTopResBeanInfo arrives through show, header, set and
 * add calls, and book lists through show and set. It also has loading, progress, refresh, status
 * and empty-view controls.
 */
package app.ui.contract;

import app.ui.base.BaseView;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

public interface RankView extends BaseView {
    void loadData();

    void showLoading();

    void hideLoading();

    void showRankTop(RankTopResBeanInfo rankTopResBeanInfo);

    /**
     * Takes a boxed Boolean, so null is a legal argument, and unboxing it throws
     * NullPointerException.
     */
    void showStatus(Boolean isError);

    void showRankTopHeader(RankTopResBeanInfo rankTopResBeanInfo);

    void showBooks(List<BookSimpleBean> bookSimpleBeans);

    void setRefreshing(boolean isFriend);

    void showProgress();

    void dismissProgress();

    void showEmptyView(boolean isRefresh);

    void setRankTopData(RankTopResBeanInfo rankTopResBeanInfo);

    void setRankBooks(List<BookSimpleBean> bookSimpleBeans);

    void addRankTopData(RankTopResBeanInfo rankTopResBeanInfo);

    void onLoadFinished();
}
