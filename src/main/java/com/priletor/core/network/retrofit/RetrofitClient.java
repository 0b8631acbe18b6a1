/*
 * Builds Retrofit services on one shared OkHttpClient. Each create call makes a new Retrofit with
 * the given base URL, two converters and a call adapter that wraps RxJava2's. When an
 * ErrorListener is given, that adapter attaches doOnError to Observable, Single, Maybe,
 * Completable and Flowable results. The listener then sees each failure, with the Retrofit
 * instance and the Call, before subscribers do.
 */
package com.priletor.core.network.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.priletor.core.network.retrofit.convert.StringJsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes Retrofit services on one OkHttp client; a failed call is handed to the error listener.
 */
public class RetrofitClient {

    /**
     * Runs on whatever thread the error is signalled on, which can be a background thread, because
     * doOnError is attached before any observeOn the caller adds.
     */
    public interface ErrorListener {
        void onError(Throwable e, Retrofit retrofit, Call call);
    }

    private final OkHttpClient client;
    private final ErrorListener errorListener;

    public RetrofitClient(OkHttpClient client, ErrorListener errorListener) {
        this.client = client;
        this.errorListener = errorListener;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> T getService(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public <T> T create(String baseUrl, Class<T> service) {
        // A new Retrofit is built on every call, so services share only the OkHttp client.
        // Converters are tried in order: ScalarsConverterFactory takes String and primitive
        // bodies, and other types fall through to StringJsonConverterFactory.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new StringJsonConverterFactory())
                .addCallAdapterFactory(new ErrorReportingFactory())
                .build()
                .create(service);
    }

    private class ErrorReportingFactory extends CallAdapter.Factory {
        private final CallAdapter.Factory rxFactory = RxJava2CallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rxFactory.get(returnType, annotations, retrofit);
            // Returning null tells Retrofit this factory cannot adapt the return type, for example
            // a plain Call<T>, so Retrofit goes on to its other adapters.
            if (delegate == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(final Call<Object> call) {
                    Object adapted = delegate.adapt(call);
                    // With no listener, the RxJava result goes out unwrapped.
                    if (errorListener == null) {
                        return adapted;
                    }
                    Consumer<Throwable> onError = new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            errorListener.onError(throwable, retrofit, call);
                        }
                    };
                    // Each RxJava type declares its own doOnError, so every type is checked in
                    // turn; the wrapped stream keeps the delegate's element type.
                    if (adapted instanceof Observable) {
                        return ((Observable<?>) adapted).doOnError(onError);
                    }
                    if (adapted instanceof Single) {
                        return ((Single<?>) adapted).doOnError(onError);
                    }
                    if (adapted instanceof Maybe) {
                        return ((Maybe<?>) adapted).doOnError(onError);
                    }
                    if (adapted instanceof Completable) {
                        return ((Completable) adapted).doOnError(onError);
                    }
                    if (adapted instanceof Flowable) {
                        return ((Flowable<?>) adapted).doOnError(onError);
                    }
                    return adapted;
                }
            };
        }
    }
}
