package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormedex.bean.ConsumeSecondBean;

import app.ui.contract.ConsumeSecondView;
import presenter.ConsumeSecondPresenter;

/**
 * Consumption records, second level (281): the records of a first-level line (extras "type",
 * "nextId"); a tap opens the record's details.
 */
public class ConsumeSecondActivity extends ConsumeRecordActivity<ConsumeSecondBean> implements ConsumeSecondView {
    private ConsumeSecondPresenter presenter;

    public static void start(Activity activity, String nextId, String type) {
        activity.startActivity(new Intent(activity, ConsumeSecondActivity.class).putExtra("nextId", nextId).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ConsumeSecondPresenter(this);
        presenter.init();
        if (!isFinishing()) {
            load(true);
        }
    }

    @Override
    protected void load(boolean reset) {
        if (reset) {
            presenter.loadData(true);
        } else {
            presenter.loadNextPage();
        }
    }

    @Override
    protected void open(ConsumeSecondBean bean) {
        presenter.openThirdPage(bean.type, bean.nextId);
    }
}
