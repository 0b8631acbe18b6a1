/*
 * Pages through the user's recharge records. Each onLoadNext call fetches the next page number on
 * an io thread and appends one text row per record on the main thread. pageIndex, more and loading
 * are shared with the base class's scroll listener, which calls onLoadNext at the list's end.
 * onCreate asks for the first page itself.
 */
package com.tormedex.activity;

import android.os.Bundle;

import com.ishugui.R;
import com.tormedex.bean.RechargeRecordBean;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's recharge records (194), 20 a page.
 */
public class RechargeRecordActivity extends ReaderListActivity {
    /**
     * Holds every page request so that onDestroy can drop those still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.reader_recharge_record);
        showStatus(getString(R.string.reader_loading));
        // Called directly because the scroll listener fires only once the list has rows (total >
        // 0).
        onLoadNext();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onLoadNext() {
        // Pre-increment: the first call asks for page "1". onError steps pageIndex back, so the
        // next attempt asks for the same page again.
        final String page = ++pageIndex + "";
        disposables.add(Observable.create(new ObservableOnSubscribe<RechargeRecordBean>() {
            @Override
            public void subscribe(ObservableEmitter<RechargeRecordBean> e) throws Exception {
                e.onNext(ApiManager.getInstance(getContext()).getRechargeRecord(page, "20"));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RechargeRecordBean>() {
                    @Override
                    public void onNext(RechargeRecordBean bean) {
                        if (!bean.isSuccess()) {
                            // A non-success answer takes the same path as a thrown error, with a
                            // null Throwable.
                            onError(null);
                            return;
                        }
                        for (RechargeRecordBean.Record record : bean.records) {
                            adapter.add(record.way + "  " + record.amount + "  " + record.time);
                        }
                        // A page with no records ends paging. loading is cleared only after the
                        // rows are in, so the listener sees the new total.
                        more = !bean.records.isEmpty();
                        loading = false;
                        showStatus(adapter.isEmpty() ? getString(R.string.reader_no_records) : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        pageIndex--;
                        loading = false;
                        // With nothing listed, the failure fills the status line. With rows
                        // already shown, only a toast appears and the list stays.
                        if (adapter.isEmpty()) {
                            showStatus(getString(R.string.load_data_failed));
                        } else {
                            showMessage(R.string.load_data_failed);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
