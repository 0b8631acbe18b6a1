/*
 * Shows the store as a tab strip over a ViewPager of ChannelPageFragment pages, built from the
 * first channel answer that TempletPresenter delivers for CHANNEL and the reader's sex. The first
 * showTempletDetail call creates one page and one tab view per channel tab and gives only the
 * selected tab the serialized answer. Every later call just feeds the selected page its section,
 * so a fresh answer arriving after a cached one refreshes that page without rebuilding. Changing
 * pages marks the tab and asks that page to load its sub-templet, and the loading and retry views
 * appear only while no pages exist.
 */
package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ishugui.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.type.MainTypeActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.templet.ChannelPageFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.contract.TempletLoadView;
import app.util.UserPrefs;
import presenter.TempletPresenter;

/**
 * The store (the SDK's page 8): its channel (258) as tabs, one channel page each, the selected
 * tab's templets coming with the channel and the others' loaded when first shown; search and
 * categories and the personal page from its top bar.
 */
public class StoreActivity extends FragmentActivity implements TempletLoadView {
    /** The store's channel. */
    static final String CHANNEL = "1";
    private TempletPresenter presenter;
    private ViewPager pager;
    private LinearLayout tabs;
    private View loading;
    private View retry;
    /**
     * Null until the first answer arrives; once it is set, showTempletDetail refreshes the
     * selected page instead of building tabs.
     */
    private TempletsInfo.ChannelInfo channel;
    /**
     * The templetName of the first answer, passed to each page when it is selected.
     */
    private String pageType;
    /**
     * One fragment per channel tab, in the same order as channel.tabs and the tab views, so a
     * single position indexes all three.
     */
    private final List<ChannelPageFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        pager = findViewById(R.id.store_pager);
        tabs = findViewById(R.id.store_tabs);
        loading = findViewById(R.id.store_loading);
        retry = findViewById(R.id.store_retry);
        findViewById(R.id.store_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreActivity.this, SearchActivity.class));
            }
        });
        findViewById(R.id.store_types).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreActivity.this, MainTypeActivity.class));
            }
        });
        findViewById(R.id.store_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal page is added over the whole content and put on the back stack, so
                // Back removes it and returns to the store.
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainPersonalFragment())
                        .addToBackStack(null).commit();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        presenter = new TempletPresenter(this);
        load();
    }

    private void load() {
        // Retry is hidden before loading shows; showLoading shows the loading view only while no
        // pages exist.
        retry.setVisibility(View.GONE);
        showLoading();
        presenter.loadTemplet(CHANNEL, UserPrefs.getInstance(this).getSex());
    }

    /**
     * A cached channel builds the tabs at once (shown on the main thread, whichever thread calls);
     * the fresh one then replaces the selected tab's templets.
     */
    @Override
    public void showTempletDetail(final TempletsInfo info, final String templetName, final boolean fromCache) {
        // Presenter callbacks may arrive off the main thread, and views may only be touched there.
        // The same call is reposted unchanged to the UI thread, and this invocation returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTempletDetail(info, templetName, fromCache);
                }
            });
            return;
        }
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        if (channel != null) {
            // Only the selected tab's page gets the new section; the other pages load their own
            // data through selectTab.
            pages.get(selectedIndex()).loadTemplets(info.getSection(), false, channel.id, channel.selected, templetName);
            // A cached answer is not reported as a network success; only the fresh one is.
            if (!fromCache) {
                presenter.reportNscSuccess();
            }
            return;
        }
        channel = info.channels;
        pageType = templetName;
        // The whole answer is serialized once. Only the tab whose id equals channel.selected
        // receives it in its arguments; the others get null and load when selected.
        String cache = new Gson().toJson(info);
        for (int i = 0; i < channel.tabs.size(); i++) {
            final SubTempletInfo tab = channel.tabs.get(i);
            Bundle args = new Bundle();
            args.putString("key_channel_templetid", channel.id);
            args.putString("key_channel_id", tab.id);
            args.putString("key_channel_selected_id", channel.selected);
            args.putString("key_channel_object", tab.id.equals(channel.selected) ? cache : null);
            args.putString("key_channel_title", tab.title);
            // The choice flag is 1 for index 0 and 0 for every other tab, whichever tab
            // channel.selected names.
            args.putInt("key_channel_choice", i == 0 ? 1 : 0);
            args.putString("key_channel_pagetype", templetName);
            ChannelPageFragment page = new ChannelPageFragment();
            page.setArguments(args);
            pages.add(page);
            // Copied to a final local because the click listener reads it after the loop has moved
            // on.
            final int position = i;
            TextView text = new TextView(this);
            text.setText(tab.title);
            text.setPadding(20, 10, 20, 10);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.reportChannelClick(tab);
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(text);
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Opens the pager on the tab that the answer marked as selected.
        pager.setCurrentItem(selectedIndex());
        if (!fromCache) {
            presenter.reportNscSuccess();
        }
    }

    /**
     * Returns the first tab whose id equals channel.selected, or 0 when none matches. For example,
     * selected "9" with tab ids "1" and "2" gives 0.
     */
    private int selectedIndex() {
        for (int i = 0; i < channel.tabs.size(); i++) {
            if (channel.tabs.get(i).id.equals(channel.selected)) {
                return i;
            }
        }
        return 0;
    }

    private void selectTab(int position) {
        // Only the tab view at the new position is marked selected; all the others are cleared.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        // Runs on every page change, including a return to a page that has already loaded.
        pages.get(position).loadSubTemplet(channel.id, channel.tabs.get(position), pageType);
    }

    /**
     * The loading view covers the page only while no tab is shown.
     */
    @Override
    public void showLoading() {
        if (pages.isEmpty()) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
        // If a load ends while no pages exist, the retry view is left showing, and tapping it
        // calls load again.
        if (pages.isEmpty()) {
            retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError() {
        // The failure is reported first; hideLoading then shows retry only if no tabs have been
        // built yet.
        presenter.reportNscFailed();
        hideLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
