/*
 * Acts as the rank page's view for RankTopPresenter. The presenter fetches pages and calls back
 * with setRankTopData for a fresh page (rank tabs plus books) or addRankTopData for a following
 * page. The loading flag is set here before each request and cleared through setRefreshing or
 * onLoadFinished. This guards the base class's scroll listener against duplicate page requests.
 * The status line doubles as a retry button, and each rank tab reloads with its own id.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import app.ui.contract.RankView;
import presenter.RankTopPresenter;

/**
 * The rank lists (270): the ranks in a row above the chosen rank's books, 20 a page.
 */
public class RankTopActivity extends ReaderListActivity implements RankView {
    private RankTopPresenter presenter;
    private LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.reader_rank);
        tabs = (LinearLayout) findViewById(R.id.page_tabs);
        // Tapping the status line, when it shows the empty or loading text, starts the first load
        // again.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        presenter = new RankTopPresenter(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        presenter.cancelRankTasks();
        super.onDestroy();
    }

    @Override
    protected void onLoadNext() {
        // Continues the rank last loaded, reading its book id and rank type back from the
        // presenter.
        presenter.loadMoreRankTop(presenter.getBookId(), presenter.getRankType());
    }

    @Override
    public void loadData() {
        // Set before the request so scrolling cannot trigger onLoadNext while the first page is
        // still on its way.
        loading = true;
        presenter.reloadRankTop(true);
    }

    @Override
    public void setRankTopData(RankTopResBeanInfo info) {
        showRankTopHeader(info);
        showRankTop(info);
    }

    @Override
    public void showRankTopHeader(RankTopResBeanInfo info) {
        tabs.removeAllViews();
        for (final RankTopResBeanInfo.RankTopResBean rank : info.rankTopResBean) {
            TextView tab = new TextView(this);
            tab.setText(rank.title);
            tab.setPadding(20, 10, 20, 10);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading = true;
                    // An empty first argument plus the tab's id asks for that rank. loading is
                    // raised first, for the same reason as in loadData.
                    presenter.loadRankTop("", rank.id);
                }
            });
            tabs.addView(tab);
        }
    }

    @Override
    public void showRankTop(RankTopResBeanInfo info) {
        setRankBooks(info.rankBooks);
    }

    @Override
    public void setRankBooks(List<BookSimpleBean> books) {
        // A fresh page replaces the rows and re-enables paging. addRankTopData turns paging off
        // once a page comes back with no books.
        adapter.clear();
        more = true;
        showBooks(books);
    }

    @Override
    public void addRankTopData(RankTopResBeanInfo info) {
        more = !info.rankBooks.isEmpty();
        showBooks(info.rankBooks);
    }

    @Override
    public void showBooks(List<BookSimpleBean> books) {
        for (BookSimpleBean book : books) {
            adapter.add(book.bookName + "  " + book.author);
        }
    }

    @Override
    public void showEmptyView(boolean isRefresh) {
        showStatus(getString(R.string.reader_empty));
    }

    @Override
    public void showStatus(Boolean isError) {
        // Three states: null hides the line, true shows the empty text, false shows the loading
        // text.
        showStatus(isError == null ? null : getString(isError ? R.string.reader_empty : R.string.reader_loading));
    }

    @Override
    public void showProgress() {
        showStatus(false);
    }

    @Override
    public void dismissProgress() {
        // Hides the line only while it still shows the loading text, so an empty message set in
        // the meantime stays visible.
        if (getString(R.string.reader_loading).contentEquals(status.getText())) {
            showStatus((Boolean) null);
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        loading = refreshing;
    }

    @Override
    public void onLoadFinished() {
        loading = false;
    }
}
