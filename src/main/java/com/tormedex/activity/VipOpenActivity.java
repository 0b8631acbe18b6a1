/*
 * Acts as the VIP page's view for VipPresenterImpl. loadVipList fills the list through
 * showVipList, which selects the first plan; tapping a row changes the selection. The info line
 * shows the chosen plan's price and the balance. Two buttons pay the selected plan, one from the
 * balance and one by recharge. The presenter's dialog calls are mapped onto the status line, and a
 * successful payment returns RESULT_OK and closes.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.bean.VipOpenListBeanInfo;

import app.ui.contract.VipOpenView;
import presenter.VipPresenterImpl;

/**
 * Opening VIP (248): the plans and the balance; the chosen plan is paid from the balance (249) or
 * through a recharge. The page closes once the user is VIP.
 */
public class VipOpenActivity extends ReaderListActivity implements VipOpenView {
    private VipPresenterImpl presenter;
    private VipOpenListBeanInfo plans;
    /**
     * Index of the chosen plan in plans.vipList, set only through setSelectedIndex.
     */
    private int selected;
    private TextView price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plans come as one page, so the scroll listener never asks for more.
        more = false;
        title.setText(R.string.reader_vip_open);
        price = (TextView) findViewById(R.id.page_info);
        price.setVisibility(View.VISIBLE);
        LinearLayout actions = (LinearLayout) findViewById(R.id.page_tabs);
        // Each button's string id serves both as its text and as the value the click handler uses
        // to tell the two buttons apart.
        for (final int way : new int[]{R.string.reader_vip_by_balance, R.string.reader_vip_by_recharge}) {
            TextView action = new TextView(this);
            action.setText(way);
            action.setPadding(20, 10, 20, 10);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the plans arrive, plan is null. The balance button still passes that
                    // null to payVip, while the recharge button does nothing.
                    VipOpenListBeanInfo.VipOpenListBean plan = plans == null ? null : plans.vipList.get(selected);
                    if (way == R.string.reader_vip_by_balance) {
                        presenter.payVip(plan, false, true);
                    } else if (plan != null) {
                        presenter.payWithAction(plan, false);
                    }
                }
            });
            actions.addView(action);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
            }
        });
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the status line reloads the plans.
                presenter.loadVipList();
            }
        });
        presenter = new VipPresenterImpl(this);
        presenter.loadUserId();
        presenter.loadVipList();
    }

    @Override
    protected void onLoadNext() {
    }

    @Override
    public void loadData() {
        showStatus(getString(R.string.reader_loading));
    }

    @Override
    public void showVipList(VipOpenListBeanInfo info) {
        plans = info;
        adapter.clear();
        for (int i = 0; i < info.vipList.size(); i++) {
            VipOpenListBeanInfo.VipOpenListBean plan = info.vipList.get(i);
            adapter.add(plan.name + "  " + plan.payTotal + info.rUnit);
        }
        // Needs at least one plan, since vipList.get(0) throws on an empty list.
        setSelectedIndex(0);
    }

    @Override
    public void setSelectedIndex(int index) {
        selected = index;
        updateVipItem(plans.vipList.get(index), index);
    }

    @Override
    public void updateVipItem(VipOpenListBeanInfo.VipOpenListBean plan, int index) {
        // For example, plan "Month" with payTotal 30, rUnit "coins" and remain 120 gives "Month
        // 30coins  /  120coins".
        setPriceText(plan.name + "  " + plan.payTotal + plans.rUnit + "  /  " + plans.remain + plans.rUnit);
    }

    /** The chosen plan's price and the balance; empty when the plans could not be had. */
    @Override
    public void setPriceText(String text) {
        price.setText(text);
        // An empty text also puts the failure text on the status line through showNetError.
        if (text.isEmpty()) {
            showNetError();
        }
    }

    @Override
    public void hideLoading() {
        dissMissDialog();
    }

    @Override
    public void showNetError() {
        showStatus(getString(R.string.reader_empty));
    }

    @Override
    public void showDialogByType(int dialogId) {
        // Every dialog type becomes the loading text. dissMissDialog clears it only while that
        // text is still shown.
        showStatus(getString(R.string.reader_loading));
    }

    @Override
    public void dissMissDialog() {
        if (getString(R.string.reader_loading).contentEquals(status.getText())) {
            showStatus(null);
        }
    }

    /** The user is VIP: the page is done. */
    @Override
    public void onPaySuccess() {
        // RESULT_OK reaches the caller only when it started this page for a result.
        setResult(RESULT_OK);
        finish();
    }
}
