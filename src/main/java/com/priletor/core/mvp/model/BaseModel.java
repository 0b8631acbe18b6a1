/*
 * Base for models: toSubscribe runs an Observable on the io scheduler, delivers results on the
 * Android main thread and keeps each subscription in one CompositeDisposable. onDestroy disposes
 * them all and drops the callback.
 */
package com.priletor.core.mvp.model;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A model: runs requests off the main thread and reports to its callback on the main thread.
 */
public class BaseModel<C> {
    protected Context mContext;
    protected C mModelCallback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setModelCallback(C modelCallback) {
        mModelCallback = modelCallback;
    }

    public <T> Disposable toSubscribe(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
        disposables.add(disposable);
        return disposable;
    }

    public void onDestroy() {
        // clear disposes the pending subscriptions but leaves the container usable, so the model
        // can still subscribe after onDestroy.
        disposables.clear();
        mModelCallback = null;
    }
}
