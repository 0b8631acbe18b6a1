/*
 * Lists one category's books through TypeDetailPresenterImpl, which renders into a
 * PullLoadMoreRecyclerViewLinearLayout and calls back the view methods here. A single FilterBean,
 * built from the intent's id, is passed to every request and to the filter header. The first load
 * and the error view's retry pass 17, while reaching the list's end passes 18. After each page the
 * recycler's PageState goes back to Loadable, or to End when the presenter reports no more data.
 */
package com.tormedex.activity.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PageView.ObservableRecyclerView;
import com.tormedex.view.PageView.OnLoadNextListener;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;

import app.ui.contract.TypeDetailView;
import presenter.TypeDetailPresenterImpl;

/**
 * A category's books (265), 10 a page, the next page loading at the list's end, under the filter
 * header that the first page brings (the SDK's page 10, and a category's tap).
 */
public class TypeDetailActivity extends FragmentActivity implements TypeDetailView {
    private TypeDetailPresenterImpl presenter;
    private MainTypeDetailBean.FilterBean filter;
    private PullLoadMoreRecyclerViewLinearLayout list;
    private ObservableRecyclerView recycler;
    private View loading;
    private View error;
    private View empty;

    public static Intent intent(Context context, String id, String title, String category) {
        return new Intent(context, TypeDetailActivity.class).putExtra("id", id).putExtra("title", title)
                .putExtra("category", category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_detail);
        String title = getIntent().getStringExtra("title");
        String category = getIntent().getStringExtra("category");
        ((TextView) findViewById(R.id.type_title)).setText(TextUtils.isEmpty(category) ? title : category + " · " + title);
        list = findViewById(R.id.type_list);
        recycler = list.getRecyclerView();
        loading = findViewById(R.id.type_loading);
        error = findViewById(R.id.type_error);
        empty = findViewById(R.id.type_empty);
        // One filter object for the activity's whole life, shared by all loads and by the header.
        filter = new MainTypeDetailBean.FilterBean(getIntent().getStringExtra("id"));
        presenter = new TypeDetailPresenterImpl(this);
        recycler.setLoadNextListener(new OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // A next-page request uses type 18 and the same filter as the first page.
                presenter.loadData(18, filter);
            }
        });
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view again, which also hides the empty view, before
                // requesting the first page once more.
                showLoadingView();
                presenter.loadData(17, filter);
            }
        });
        showLoadingView();
        presenter.loadData(17, filter);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showBookList(int loadType, ArrayList<MainTypeDetailBean.BookInfo> books) {
        presenter.showBooks(loadType, list, books);
        // Only a non-empty result that is not type 18 hides the empty view; a next-page result
        // never changes it.
        if (loadType != 18 && books != null && !books.isEmpty()) {
            empty.setVisibility(View.GONE);
        }
        // Set back to Loadable so that the next time the list end is reached, another page can be
        // requested.
        recycler.setState(PageState.Loadable);
    }

    @Override
    public void finishLoadMore() {
        recycler.setState(PageState.Loadable);
    }

    @Override
    public void showNoMoreData() {
        // End state plus a toast once the presenter reports no more pages.
        recycler.setState(PageState.End);
        CommonUtil.showToast(R.string.reader_no_more);
    }

    /**
     * The filter header, from a page that brings the marks.
     */
    @Override
    public void setTopViewData(MainTypeDetailBean bean) {
        // The header is built only when the answer passes checkTopViewData, and it receives the
        // same filter object that the loads use.
        if (bean.checkTopViewData()) {
            presenter.showTopView(list, bean, filter);
        }
    }

    @Override
    public void showEmptyView() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentView() {
        // Hides loading and error but leaves the empty view as showBookList or showEmptyView last
        // set it.
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        loading.setVisibility(View.VISIBLE);
        // The empty view is hidden while loading, so it does not show under the loading view.
        empty.setVisibility(View.GONE);
    }

    /**
     * A page that failed may load again at the list's end.
     */
    @Override
    public void finishLoading() {
        // Only a list still in Loading is reset; a list in End stays there and does not request
        // again.
        if (recycler.getState() == PageState.Loading) {
            recycler.setState(PageState.Loadable);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        CommonUtil.showToast(msg);
    }

    @Override
    public void showMessage(int msgId) {
        CommonUtil.showToast(msgId);
    }

    /**
     * This page shows no dialogs.
     */
    @Override
    public void showDialogByType(int dialogId) {
    }

    @Override
    public void dissMissDialog() {
    }
}
