/*
 * Same shape as ConsumeFirstView but with ConsumeSecondBean rows, plus finish(). The two share no
 * supertype beyond BaseView, so each must be implemented on its own.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.bean.ConsumeSecondBean;

import java.util.List;

public interface ConsumeSecondView extends BaseView {
    void loadData();

    void showConsumeList(List<ConsumeSecondBean> books, boolean resetPageIndex);

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void onLoadFinished();

    void finish();

    Activity getActivity();
}
