/*
 * Paged consume-list contract on BaseView. Lists of ConsumeBookSumBean arrive with a flag to reset
 * the page index, alongside refresh, empty, loading and load-finished states.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.bean.ConsumeBookSumBean;

import java.util.List;

public interface ConsumeFirstView extends BaseView {
    void loadData();

    void showConsumeList(List<ConsumeBookSumBean> books, boolean resetPageIndex);

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void onLoadFinished();

    Activity getActivity();
}
