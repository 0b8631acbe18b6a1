/*
 * Matches ConsumeSecondView method for method, using ConsumeThirdBean rows. Since neither
 * interface extends the other, a change to one does not reach the other.
 */
package app.ui.contract;

import android.app.Activity;

import app.ui.base.BaseView;
import com.tormedex.bean.ConsumeThirdBean;

import java.util.List;

public interface ConsumeThirdView extends BaseView {
    void loadData();

    void showConsumeList(List<ConsumeThirdBean> books, boolean resetPageIndex);

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void onLoadFinished();

    void finish();

    Activity getActivity();

}
