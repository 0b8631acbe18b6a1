package com.priletor.android.monitor.network;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes a failed request up to retryCount times, retryDelayTime ms after each
 * failure, then lets the last error through.
 */
public class RetryPolicy implements Function<Flowable<Throwable>, Publisher<?>> {
    private final int retryCount;
    private final long retryDelayTime;

    public RetryPolicy(int retryCount, long retryDelayTime) {
        this.retryCount = retryCount;
        this.retryDelayTime = retryDelayTime;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, Publisher<?>>() {
            private int retries;

            @Override
            public Publisher<?> apply(Throwable e) {
                if (++retries <= retryCount) {
                    return Flowable.timer(retryDelayTime, TimeUnit.MILLISECONDS);
                }
                return Flowable.error(e);
            }
        });
    }
}
