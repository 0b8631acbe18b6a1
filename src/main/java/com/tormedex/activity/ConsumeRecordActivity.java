package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ishugui.R;
import com.tormedex.bean.ConsumeBookSumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A level of consumption records. Its presenter calls, on a first page (reset): showEmptyView as the
 * request starts, loadData when it is back, then showConsumeList, or showLoading when there are no
 * records, or hideEmptyView when the request failed; on a next page: setRefreshing(false) and
 * onLoadFinished at the end of the records, setRefreshing(true) after a failure (the page may be
 * asked again), hideLoading when it is done.
 */
public abstract class ConsumeRecordActivity<B extends ConsumeBookSumBean> extends ReaderListActivity {
    protected final List<B> beans = new ArrayList<>();

    /** Loads a first page (reset) or the next one. */
    protected abstract void load(boolean reset);

    /** Opens the record's next level. */
    protected abstract void open(B bean);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.reader_consume_record);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(beans.get(position));
            }
        });
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(true);
            }
        });
    }

    @Override
    protected void onLoadNext() {
        load(false);
    }

    public void showConsumeList(List<B> books, boolean resetPageIndex) {
        if (resetPageIndex) {
            beans.clear();
            adapter.clear();
            more = true;
        }
        beans.addAll(books);
        for (B bean : books) {
            adapter.add(bean.title + "  " + bean.amount + "  " + bean.time);
        }
        loading = false;
    }

    public void loadData() {
        showStatus(null);
    }

    public void showEmptyView() {
        showStatus(getString(R.string.reader_loading));
    }

    public void showLoading() {
        showStatus(getString(R.string.reader_no_records));
    }

    public void hideEmptyView() {
        showStatus(getString(R.string.reader_empty));
    }

    public void setRefreshing(boolean refreshing) {
        more = refreshing;
    }

    public void hideLoading() {
        loading = false;
    }

    public void onLoadFinished() {
        loading = false;
    }
}
