/*
 * Shows the category screen. MainTypePresenterImpl does the list setup and filling, while this
 * activity owns the two RecyclerViews and three state views. loadData asks the presenter for the
 * top-level types; the presenter then calls showCategoryList, selectCategory and
 * showCategoryDetailList to fill the lists, and the show*View methods to switch states. Tapping
 * the error view loads again.
 */
package com.tormedex.activity.type;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

import app.ui.contract.MainTypeView;
import presenter.MainTypePresenterImpl;

/**
 * The categories (264): first-level ones on the left, the chosen one's second-level categories
 * in a grid on the right, each opening its books.
 */
public class MainTypeActivity extends FragmentActivity implements MainTypeView {
    private MainTypePresenterImpl presenter;
    private RecyclerView categories;
    private RecyclerView details;
    private View loading;
    private View error;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type);
        categories = findViewById(R.id.rv_category);
        details = findViewById(R.id.rv_type);
        loading = findViewById(R.id.type_loading);
        error = findViewById(R.id.type_error);
        empty = findViewById(R.id.type_empty);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        presenter = new MainTypePresenterImpl(this);
        // Layout managers are attached before the first load so the lists can be filled as soon as
        // data returns.
        presenter.setupLayoutManagers(categories, details);
        loadData();
    }

    @Override
    public void loadData() {
        // An empty argument is passed on every load, including a retry from the error view.
        presenter.loadMainTypes("");
    }

    @Override
    public void showCategoryList(ArrayList<MainTypeBean.CategoryInfo> list) {
        // The presenter fills the left list; choosing a category comes back through
        // selectCategory.
        presenter.showCategories(categories, list);
    }

    @Override
    public void selectCategory(MainTypeBean.CategoryInfo category) {
        presenter.onCategorySelected(category);
    }

    @Override
    public void showCategoryDetailList(ArrayList<MainTypeBean.CategoryDetail> list, String title) {
        // The chosen category's second-level entries go into the right-hand grid under the given
        // title.
        presenter.showCategoryDetails(details, list, title);
    }

    @Override
    public void showLoadingView() {
        show(loading);
    }

    @Override
    public void showContentView() {
        show(null);
    }

    @Override
    public void showEmptyView() {
        show(empty);
    }

    @Override
    public void showErrorView() {
        show(error);
    }

    /**
     * Shows at most one of the three state views: the one passed becomes visible and the others
     * are gone. Passing null hides all three, which is how showContentView reveals the lists
     * underneath.
     */
    private void show(View state) {
        for (View v : new View[]{loading, error, empty}) {
            v.setVisibility(v == state ? View.VISIBLE : View.GONE);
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

    /**
     * Nothing to dismiss, since no dialog is ever shown.
     */
    @Override
    public void dissMissDialog() {
    }
}
