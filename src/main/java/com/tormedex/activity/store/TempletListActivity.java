/*
 * Hosts a single ChannelPageFragment for the templet id given in the intent and feeds it the
 * templets that TempletPresenter2 loads for that id and the reader's sex. The fragment is added
 * only when the fragment manager has none in the container, so on recreation the restored one is
 * reused and only the load runs again. A load error shows a toast, and loadTemplets switches the
 * page to its empty view.
 */
package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.templet.ChannelPageFragment;

import java.util.List;

import app.ui.contract.HomeTempletsView;
import app.util.UserPrefs;
import presenter.TempletPresenter2;

/**
 * A page of templets by its id (259), such as a templet's "more", shown in a channel page that
 * refreshes and retries by the same id.
 */
public class TempletListActivity extends FragmentActivity implements HomeTempletsView {
    private ChannelPageFragment page;
    private String id;

    /**
     * Builds the launch intent; onCreate reads the same "id" and "title" extras back.
     */
    public static Intent intent(Context context, String id, String title) {
        return new Intent(context, TempletListActivity.class).putExtra("id", id).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_list);
        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.templet_list_title)).setText(title);
        Bundle args = new Bundle();
        args.putString("key_channel_templetid", id);
        args.putString("key_channel_id", "");
        // The templet id serves as both the templet id and the selected id, while the channel id
        // stays empty.
        args.putString("key_channel_selected_id", id);
        args.putString("key_channel_title", title);
        args.putString("key_channel_pagetype", "home");
        page = (ChannelPageFragment) getSupportFragmentManager().findFragmentById(R.id.templet_list_page);
        if (page == null) {
            page = new ChannelPageFragment();
            page.setArguments(args);
            // commitNow attaches the fragment synchronously, so page is in place before the
            // presenter's callbacks reach it.
            getSupportFragmentManager().beginTransaction().add(R.id.templet_list_page, page).commitNow();
        }
        new TempletPresenter2(this).loadTemplet(id, UserPrefs.getInstance(this).getSex());
    }

    @Override
    public void showTemplets(List<TempletInfo> templets) {
        // The same id is passed with an empty selected id and the "home" page type that the
        // arguments use.
        page.loadTemplets(templets, false, id, "", "home");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        // Ends the page's refresh state when the presenter finishes loading.
        page.onRefreshFinished();
    }

    /**
     * After a failure: the page's no-network view, whose tap loads again.
     */
    @Override
    public void loadTemplets() {
        page.showEmptyView();
    }

    @Override
    public void onLoadError() {
        CommonUtil.showToast(R.string.net_work_notcool);
    }
}
