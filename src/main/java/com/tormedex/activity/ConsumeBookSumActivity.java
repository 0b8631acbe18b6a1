package com.tormedex.activity;

import android.os.Bundle;

import com.tormedex.bean.ConsumeBookSumBean;

import app.ui.contract.ConsumeFirstView;
import presenter.ConsumeBookPresenter;

/**
 * Consumption records, first level (280): a line a book; a tap opens its records.
 */
public class ConsumeBookSumActivity extends ConsumeRecordActivity<ConsumeBookSumBean> implements ConsumeFirstView {
    private ConsumeBookPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ConsumeBookPresenter(this);
        load(true);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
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
    protected void open(ConsumeBookSumBean bean) {
        presenter.openSecondPage(bean.type, bean.nextId);
    }
}
