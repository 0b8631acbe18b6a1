/*
 * Builds the personal page on the shared reader_page layout: a title, an info line with the user's
 * details, a hidden status line and a list whose rows come from the reader_personal_rows string
 * array. When the view is made, it creates a PersonalPresenter, shows the stored user info at
 * once, then asks the presenter to load fresh info. The presenter reports back through the
 * AppContextView callbacks (showLoading, onUserInfoUpdated, showMessage), and each update redraws
 * the info line. Taps on the first four rows go to the presenter; later rows start an Activity
 * from PAGES.
 */
package com.tormedex.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.VipOpenActivity;
import com.tormedex.activity.person.PersonCenterActivity;

import app.ui.contract.AppContextView;
import presenter.PersonalPresenter;

/**
 * The reader's personal page: the user's balance and level (refreshed from the server, 242), with
 * recharge, recharge records, consumption records, the user level page, the account centre, VIP
 * opening and the rank list.
 */
public class MainPersonalFragment extends AbsFragment implements AppContextView {
    /** The pages of the rows after the level: the account centre, VIP opening and the rank list. */
    private static final Class<?>[] PAGES = {PersonCenterActivity.class, VipOpenActivity.class, RankTopActivity.class};
    /**
     * Set in initData, so the row listener bound afterwards in bindListeners always finds it;
     * AbsFragment's call order guarantees this.
     */
    private PersonalPresenter presenter;
    private TextView info;
    private TextView status;
    private ListView rows;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reader_page, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.page_title)).setText(R.string.reader_person);
        info = (TextView) rootView.findViewById(R.id.page_info);
        info.setVisibility(View.VISIBLE);
        status = (TextView) rootView.findViewById(R.id.page_status);
        rows = (ListView) rootView.findViewById(R.id.page_list);
        rows.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.reader_personal_rows, android.R.layout.simple_list_item_1));
    }

    @Override
    protected void initData(View view) {
        // Made before loadUserInfo because its callbacks land on this fragment's views, which
        // initViews has already found.
        presenter = new PersonalPresenter(this);
        // Shows the locally stored info without waiting and hides the status line; the server
        // refresh later calls onUserInfoUpdated, which repeats this.
        loadData();
        presenter.loadUserInfo();
    }

    @Override
    protected void bindListeners(View rootView) {
        rows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    presenter.recharge();
                } else if (position == 1) {
                    presenter.openRechargeRecord();
                } else if (position == 2) {
                    presenter.openConsumeRecord();
                } else if (position == 3) {
                    presenter.openUserLevel();
                } else {
                    // Rows 4, 5 and 6 map to PAGES[0], PAGES[1] and PAGES[2], so row 4 opens
                    // PersonCenterActivity; the rows array can hold at most seven entries to stay
                    // within PAGES.
                    startActivity(new Intent(getActivity(), PAGES[position - 4]));
                }
            }
        });
    }

    /** The page's Activity, which opens the pages. */
    @Override
    public Context getAppContext() {
        return getActivity();
    }

    @Override
    public void loadData() {
        // Hides the loading text that showLoading put up.
        status.setVisibility(View.GONE);
        info.setText(PersonCenterActivity.userInfo(getActivity()));
    }

    @Override
    public void showLoading() {
        status.setText(R.string.reader_loading);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInfoUpdated() {
        loadData();
    }

    @Override
    public void showMessage(String msg) {
        CommonUtil.showToast(msg);
    }

    @Override
    public void showMessage(int msgId) {
        CommonUtil.showToast(msgId);
    }

    /** This page shows no dialogs. */
    @Override
    public void showDialogByType(int dialogId) {
    }

    @Override
    public void dissMissDialog() {
    }
}
