package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;

/**
 * The reader's paged list pages (records, ranks): a title, a status line and a list whose end asks
 * for the next page while more may come and none is loading.
 */
public abstract class ReaderListActivity extends FragmentActivity {
    protected TextView title;
    protected TextView status;
    protected ListView list;
    protected ArrayAdapter<String> adapter;
    protected boolean more = true;
    protected boolean loading;

    /** Asks for the next page. */
    protected abstract void onLoadNext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_page);
        title = (TextView) findViewById(R.id.page_title);
        status = (TextView) findViewById(R.id.page_status);
        list = (ListView) findViewById(R.id.page_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && more && !loading) {
                    loading = true;
                    onLoadNext();
                }
            }
        });
    }

    /** The status line shows the text, or hides when it is null. */
    protected void showStatus(String text) {
        status.setText(text);
        status.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void showMessage(String msg) {
        CommonUtil.showToast(msg);
    }

    public void showMessage(int msgId) {
        CommonUtil.showToast(msgId);
    }

    /** These pages show no dialogs. */
    public void showDialogByType(int dialogId) {
    }

    public void dissMissDialog() {
    }
}
