/*
 * Shows the recharge screen while RechargeListPresenterImpl does the loading and paying, calling
 * back through the RechargeView methods. onCreate finds the views, binds back and retry, then asks
 * the presenter, in order, to read the intent extras, load its params, load the list, report the
 * entry and open the order detail. The list arrives in two steps: setRechargeAdatpterData adds one
 * header per way to pay, then initListViewExpandGroup inserts each way's amounts under its header,
 * found by tag. The presenter's notice timers are stopped both in finishActivity and in onDestroy.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ishugui.R;
import com.tormedex.bean.RechargeListBeanInfo;

import java.util.List;

import app.ui.contract.RechargeView;
import presenter.RechargeListPresenter;
import presenter.RechargeListPresenterImpl;

/**
 * The recharge screen: the ways to pay, each with its amounts (a tap recharges that amount), the
 * rotating notices, and the batch-order or pack-book box the recharge is for. Leaving it ends the
 * recharge unpaid for the caller.
 */
public class RechargeListActivity extends Activity implements RechargeView {
    /**
     * Set in onCreate before the method returns, so click listeners, which fire only later, always
     * find it.
     */
    private RechargeListPresenter presenter;
    private TextView notice;
    private TextView netError;
    private View lotOrder;
    private TextView lotTips;
    private TextView lotDiscountTips;
    private TextView lotLeastRecharge;
    private View packBook;
    private LinearLayout ways;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        notice = (TextView) findViewById(R.id.textview_recharge_notice);
        netError = (TextView) findViewById(R.id.textview_recharge_net_error);
        lotOrder = findViewById(R.id.layout_lot_order);
        lotTips = (TextView) findViewById(R.id.textview_lot_tips);
        lotDiscountTips = (TextView) findViewById(R.id.textview_lot_discount_tips);
        lotLeastRecharge = (TextView) findViewById(R.id.textview_lot_least_recharge);
        packBook = findViewById(R.id.layout_pack_book);
        ways = (LinearLayout) findViewById(R.id.layout_recharge_ways);
        findViewById(R.id.textview_recharge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A tap on the network-error line reloads the list; setRequestDataSuccess hides the line
        // again.
        netError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRechargeList();
            }
        });
        presenter = new RechargeListPresenterImpl(this);
        presenter.readIntentExtras();
        presenter.loadParams();
        presenter.loadRechargeList();
        presenter.reportRechargeEntry();
        presenter.openOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        presenter.resumePendingRecharge();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this method itself closes nothing; it reports the close and
        // hands the presenter an error whose text says the recharge page was closed.
        presenter.reportCloseBuy();
        presenter.onRechargeError("充值页关闭");
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so no notice update reaches the screen after it is gone.
        presenter.stopNoticeTimers();
        super.onDestroy();
    }

    @Override
    public void setRequestDataSuccess() {
        netError.setVisibility(View.GONE);
    }

    @Override
    public void setNetErrorShow() {
        netError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRechargeNoticeShowStatus(int showStatus) {
        // showStatus is a View visibility constant, passed on as it is.
        notice.setVisibility(showStatus);
    }

    @Override
    public void setRechargeNotice(String noticeStr) {
        notice.setText(noticeStr);
    }

    /** One header row per way to pay. */
    @Override
    public void setRechargeAdatpterData(List<RechargeListBeanInfo.RechargeListBean> rechargeListBeanList) {
        // Clearing first makes a reload replace every header and amount instead of adding to them.
        ways.removeAllViews();
        for (RechargeListBeanInfo.RechargeListBean way : rechargeListBeanList) {
            TextView header = row(way.getName(), 0xFF333333);
            // The bean is the tag so initListViewExpandGroup can find this header again with
            // findViewWithTag, which compares tags by equals.
            header.setTag(way);
            ways.addView(header);
        }
    }

    /** Opens each way: its amounts under its header, each recharging on a tap. */
    @Override
    public void initListViewExpandGroup(List<RechargeListBeanInfo.RechargeListBean> rechargeListBeanList) {
        for (RechargeListBeanInfo.RechargeListBean way : rechargeListBeanList) {
            // Amounts go right after their header, and at++ keeps them in list order. With headers
            // A and B at 0 and 1, A's two amounts go to 1 and 2, B moves to 3, and B's amounts
            // start at 4. A header that isn't found gives -1 + 1, so its amounts go to the top.
            int at = ways.indexOfChild(ways.findViewWithTag(way)) + 1;
            for (final RechargeListBeanInfo.RechargeMoneyBean money : way.getMoneyList()) {
                TextView amount = row(money.getName(), 0xFFE5281F);
                amount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.recharge(money);
                    }
                });
                ways.addView(amount, at++);
            }
        }
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        // Padding is in pixels, while the text size above is in sp.
        row.setPadding(32, 24, 32, 24);
        return row;
    }

    @Override
    public void setOrderDiscountTips(String tip) {
        lotDiscountTips.setText(tip);
        // Only a null tip hides the line; an empty string leaves it shown and blank.
        lotDiscountTips.setVisibility(tip == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAtLeastRechargeDiscountTips(String tip) {
        lotLeastRecharge.setText(tip);
        // Always shown here; setLotOrderHide hides it again.
        lotLeastRecharge.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLotOrderShowStatusAndPackBookShowStatus(int lotOrderShowStatus, int packBookShowStatus) {
        // Both arguments are View visibility constants.
        lotOrder.setVisibility(lotOrderShowStatus);
        packBook.setVisibility(packBookShowStatus);
    }

    @Override
    public void setLotOrderTips(String tip) {
        lotTips.setText(tip);
    }

    /** Hides the batch order's discount rows. */
    @Override
    public void setLotOrderHide() {
        // Of the discount rows, only the least-recharge line is hidden; the discount tips line
        // keeps its visibility.
        lotLeastRecharge.setVisibility(View.GONE);
    }

    @Override
    public void setPackOrderInfoView(String bookName, String packBookDiscount, String packBookDiscount2String, String packBookPrice) {
        ((TextView) findViewById(R.id.textview_pack_book_name)).setText(bookName);
        ((TextView) findViewById(R.id.textview_pack_book_discount)).setText(packBookDiscount + packBookDiscount2String);
        ((TextView) findViewById(R.id.textview_pack_book_price)).setText(packBookPrice);
    }

    /** Closes the screen; its notices stop rotating at once. */
    @Override
    public void finishActivity() {
        // Stopped here too because onDestroy runs only later, after finish.
        presenter.stopNoticeTimers();
        finish();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int msgId) {
        // Resolves the id to its string and shows it through the String overload.
        showMessage(getString(msgId));
    }

    /** The presenter shows its own dialogs; the screen has none by type. */
    @Override
    public void showDialogByType(int dialogId) {
    }

    @Override
    public void dissMissDialog() {
    }
}
