/*
 * Runs the two startup requests of the splash screen and reports each outcome to its
 * CacheCheckCallback. checkH5Version asks the web server for the H5 version and runs
 * CacheCleaner.clear when that version changed. loadAdvertise fetches the opening ad and stores
 * it. Both requests go through toSubscribe with a success consumer and an error consumer, and each
 * of the four consumers calls back, so the callback hears from a request whether it worked or not.
 * The preferences field must be set, as SplashModelMembersInjector does, before checkH5Version
 * runs.
 */
package com.calravo.chuchutui.splash;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.calravo.chuchutui.ad.AdRepository;
import com.calravo.chuchutui.ad.domain.AdvertiseResponse;
import com.calravo.chuchutui.business.http.error.NetworkErrorReporter;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.cache.CacheCleaner;
import com.calravo.chuchutui.domain.ClearCacheData;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * SplashModel 处理启动逻辑
 */
public class SplashModel extends BaseModel<SplashContract.CacheCheckCallback, BlankResponse> {
    /**
     * Package-private so SplashModelMembersInjector can set it; checkH5Version reads and writes
     * "key_h5_version" through it.
     */
    PreferenceStore preferences;


    public void checkH5Version() {
        // Uses its own config rather than the injected retrofitManager: cache off, errors sent to
        // NetworkErrorReporter, and full request and response bodies logged with an empty tag.
        RetrofitConfig retrofitConfig = new RetrofitConfig.Builder()
                .context(mContext)
                .enableCache(false)
                .errorListener(new RetrofitClient.ErrorListener() {
                    @Override
                    public void onError(Throwable e, Retrofit retrofit, Call call) {
                        NetworkErrorReporter.report(e, retrofit, call);
                    }
                })
                .enableLog(true)
                .logger(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        LogUtils.logWithTag("", message);
                    }
                })
                .logLevel(HttpLoggingInterceptor.Level.BODY)
                .build();

        // Connect, read and write each get a 2 second limit, so a slow server ends in the error
        // consumer below rather than holding the caller.
        OkHttpClient client = retrofitConfig.getClient()
                .newBuilder()
                .connectTimeout(2L, TimeUnit.SECONDS)
                .readTimeout(2L, TimeUnit.SECONDS)
                .writeTimeout(2L, TimeUnit.SECONDS)
                .build();

        toSubscribe(retrofitConfig.retrofitBuilder()
                .client(client)
                .useCache(false)
                .buildConfig()
                .getServiceFactory()
                .createService("https://h5.app.example/web/", IApiService.class).getH5Version(),
                new Consumer<ClearCacheData>() {
                    @Override
                    public void accept(ClearCacheData h5Version) throws Exception {
                        int newVersion = h5Version.getVersion();
                        // A stored 0 means no version was saved yet. Example: a stored 0 and a
                        // server value of 3 clears the cache and saves 3; on the next launch 3
                        // equals 3 and nothing is cleared. Any change, up or down, clears.
                        int version = preferences.getInt("key_h5_version", 0);
                        if (newVersion != version) {
                            CacheCleaner.clear(mContext);
                        }
                        // Saved even when unchanged, and only after any clear has run.
                        preferences.putInt("key_h5_version", newVersion);
                        // The time passed is when the result arrived, not when the request began.
                        mModelCallback.onH5VersionResult(true, System.currentTimeMillis());
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.log(throwable.toString());
                        mModelCallback.onH5VersionResult(false, System.currentTimeMillis());
                    }
                });
    }

    /**
     * Asks the server for the opening ad (chuchutui/v1/animation) and keeps it; on a failure the ad
     * kept before stays.
     */
    public void loadAdvertise() {
        Map<String, String> params = new HashMap<>();
        // The request asks only for the ad slot with this id.
        params.put("ad_ids", "ad_splash_second_id");
        toSubscribe(retrofitManager.create("https://config-api.example/", IApiService.class)
                        .getAdDataInfo(RequestParamsBuilder.buildCommonParams(null), params),
                new Consumer<AdvertiseResponse>() {
                    @Override
                    public void accept(AdvertiseResponse response) throws Exception {
                        // A response that is not isSuccess is not saved, so the stored ad stays as
                        // it does on an error.
                        if (response.isSuccess()) {
                            AdRepository.save(response);
                        }
                        // Called on success and on error alike, so the callback hears back in
                        // either case.
                        mModelCallback.onAdvertiseLoaded();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.log(throwable.toString());
                        mModelCallback.onAdvertiseLoaded();
                    }
                });
    }

    /**
     * Both BaseModel request hooks return null; this model's requests go through the two methods
     * above.
     */
    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public Observable getRequestObservable() {
        return null;
    }

}
