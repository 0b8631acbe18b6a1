/*
 * Fetches one train through Retrofit and RxJava and reports it to a listener. load keeps the
 * listener in a field, passes an empty parameter map through RequestParamsBuilder.build, runs the
 * request on the io scheduler and delivers the result on the main thread. release clears the
 * listener and disposes the subscription, and both callbacks check the listener first, so a result
 * that arrives after release is dropped. A non-success response and a thrown error both end in
 * onTrainLoadFailed.
 */
package com.priletor.imgroupchat.train.model;

import com.calravo.chuchutui.AppComponent;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.imgroupchat.http.repository.IMApiService;
import com.priletor.imgroupchat.http.repository.IMRepository;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The logged-in user's train from the group IM server (im/train): a load reports the train (null
 * when the user has none) or that it failed; release stops the load.
 */
public class TrainManager {
    private TrainListener listener;
    private Disposable subscription;

    /**
     * Each call overwrites the listener and the subscription, so release disposes only the most
     * recent request.
     */
    public void load(TrainListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        subscription = AppComponent.getInstance().getRetrofitClient().create(IMRepository.BASE_URL, IMApiService.class)
                .getTrain(RequestParamsBuilder.build(params), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<TrainItemBean>>() {
                    @Override
                    public void accept(BaseResponse<TrainItemBean> response) throws Exception {
                        // release sets the listener to null, so a result delivered afterwards is
                        // ignored.
                        if (TrainManager.this.listener == null) {
                            return;
                        }
                        // On success getData is passed on unchanged, null included; any other
                        // response counts as a failure.
                        if (response.isSuccess()) {
                            TrainManager.this.listener.onTrainLoaded(response.getData());
                        } else {
                            TrainManager.this.listener.onTrainLoadFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing errors are reported the same way as a non-success
                        // response.
                        if (TrainManager.this.listener != null) {
                            TrainManager.this.listener.onTrainLoadFailed();
                        }
                    }
                });
    }

    /**
     * Also works before any load, because the subscription is still null then, and works when
     * called twice.
     */
    public void release() {
        listener = null;
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Callbacks run on the main thread because of observeOn in load.
     */
    public interface TrainListener {
        void onTrainItemReceived(TrainItemBean trainItemBean);

        void onTrainLoaded(TrainItemBean train);

        void onTrainLoadFailed();
    }
}
