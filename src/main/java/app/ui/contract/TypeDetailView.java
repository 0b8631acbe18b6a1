package app.ui.contract;

import android.app.Activity;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;

import app.ui.base.BaseView;

/**
 * A category's books, a page at a time, under the filter header.
 */
public interface TypeDetailView extends BaseView {
    Activity getActivity();

    void showBookList(int loadType, ArrayList<MainTypeDetailBean.BookInfo> books);

    void finishLoadMore();

    void showNoMoreData();

    void setTopViewData(MainTypeDetailBean bean);

    void showEmptyView();

    void showContentView();

    void showErrorView();

    void showLoadingView();

    void finishLoading();
}
