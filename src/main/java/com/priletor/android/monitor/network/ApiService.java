/*
 * Declares the Retrofit endpoints the monitor uploads to. Each is a POST that sends one package as
 * the body and the given map as query parameters, and returns a Flowable of the server's common
 * response. Each path is relative to BASE_URL.
 */
package com.priletor.android.monitor.network;

import com.priletor.android.monitor.domain.CommonResponse;
import com.priletor.android.monitor.domain.NetworkDiagnosePackage;
import com.priletor.android.monitor.domain.NetworkExceptionPackage;
import com.priletor.android.monitor.domain.NetworkHijackPackage;
import com.priletor.android.monitor.domain.NetworkImagePackage;
import com.priletor.android.monitor.domain.NetworkOverviewPackage;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The monitor server: one upload per kind, the package as JSON body, the common parameters
 * (NetworkCallbacks.buildParams) in the query.
 */
public interface ApiService {
    String BASE_URL = "https://monitor.app.example/";

    /**
     * Retrofit adds each map entry as a query parameter and rejects a null map, so callers pass
     * buildParams' result, which is never null.
     */
    @POST("network/diagnose")
    Flowable<CommonResponse> uploadNetworkDiagnose(@Body NetworkDiagnosePackage data, @QueryMap Map<String, String> params);

    @POST("network/exception")
    Flowable<CommonResponse> uploadNetworkException(@Body NetworkExceptionPackage data, @QueryMap Map<String, String> params);

    @POST("network/hijack")
    Flowable<CommonResponse> uploadNetworkHijack(@Body NetworkHijackPackage data, @QueryMap Map<String, String> params);

    @POST("network/image")
    Flowable<CommonResponse> uploadNetworImage(@Body NetworkImagePackage data, @QueryMap Map<String, String> params);

    @POST("network/overview")
    Flowable<CommonResponse> uploadNetworkOverview(@Body NetworkOverviewPackage data, @QueryMap Map<String, String> params);
}
