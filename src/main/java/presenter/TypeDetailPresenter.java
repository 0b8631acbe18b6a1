/*
 * Declares the presenter contract for a book list screen: loading data for a load type and
 * FilterBean, filling a pull-to-load-more list, showing its top view, refreshing, and returning
 * the current GH info string.
 */
package presenter;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;

public interface TypeDetailPresenter {


    void loadData(int loadType, MainTypeDetailBean.FilterBean gh);

    void showBooks(int loadType,
                   PullLoadMoreRecyclerViewLinearLayout recyclerView, ArrayList<MainTypeDetailBean.BookInfo> bookInfoList);

    void showTopView(PullLoadMoreRecyclerViewLinearLayout recyclerView, MainTypeDetailBean mGetGHinfo, MainTypeDetailBean.FilterBean gh);

    String getCurrentGHInfo();

    void refresh();
}
