package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ishugui.R;
import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.bean.ConsumeThirdBeanInfo;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;

import app.ui.contract.ConsumeThirdView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Consumption records, third level (282): the details of a second-level record (extras "type",
 * "nextId"), 20 a page.
 */
public class ConsumeThirdActivity extends ConsumeRecordActivity<ConsumeThirdBean> implements ConsumeThirdView {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int pageIndex = 1;
    private String type;
    private String nextId;

    public static void start(Activity activity, String type, String nextId) {
        activity.startActivity(new Intent(activity, ConsumeThirdActivity.class).putExtra("type", type).putExtra("nextId", nextId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        nextId = getIntent().getStringExtra("nextId");
        if (TextUtils.isEmpty(nextId)) {
            finish();
            return;
        }
        load(true);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void load(final boolean reset) {
        pageIndex = reset ? 1 : pageIndex + 1;
        final String page = pageIndex + "";
        if (reset) {
            showEmptyView();
        }
        disposables.add(Observable.create(new ObservableOnSubscribe<ConsumeThirdBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeThirdBeanInfo> e) throws Exception {
                e.onNext(ApiManager.getInstance(getContext()).getConsumeThird(page, nextId, type));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConsumeThirdBeanInfo>() {
                    @Override
                    public void onNext(ConsumeThirdBeanInfo info) {
                        if (reset) {
                            loadData();
                        }
                        if (!info.isSuccess()) {
                            onError(null);
                        } else if (info.isExistData()) {
                            showConsumeList(info.consumeThirdBeans, reset);
                        } else if (reset) {
                            showLoading();
                        } else {
                            setRefreshing(false);
                            onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        if (reset) {
                            hideEmptyView();
                        } else {
                            pageIndex--;
                            onLoadFinished();
                            showMessage(R.string.request_data_failed);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void open(ConsumeThirdBean bean) {
    }
}
