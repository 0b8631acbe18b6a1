/*
 * Fetches the group-buying head data and the user status from the main API and reports each result
 * to the callback given to the constructor. Both requests send the stored cck_uid and the account
 * token, run on an IO thread and are delivered on the Android main thread. User status is
 * cache-first: a copy saved in preferences under user_status_info_key is shown at once, and a
 * successful response overwrites that copy. Each call to either method starts a new request.
 */
package com.calravo.chuchutui.groupbuying.model;

import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.network.retrofit.UrlConfig;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingHeadResponse;
import com.calravo.chuchutui.groupbuying.bean.UserStatusData;
import com.calravo.chuchutui.groupbuying.bean.UserStatusResponse;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupBuyingHeadModel {
    private UrlConfig client;
    private static final String TAG = "a";
    /**
     * Every callback below is guarded by a null check, so a null callback simply drops results.
     */
    private GroupBuyingContract.GroupBuyingHeadCallback view;//用于回调给外部

    /**
     * The Retrofit manager is read once from the app-wide component, and both requests reuse it.
     */
    public GroupBuyingHeadModel(GroupBuyingContract.GroupBuyingHeadCallback view) {
        this.view = view;
        this.client = AppComponent.getInstance().getRetrofitManager();
    }

    /**
     * The response arrives as raw text and is parsed inside the consumer, so parsing happens on
     * the main thread after delivery.
     */
    public void requestHeadData(){
        IApiService service = client.create("https://main-api.example/", IApiService.class);

        Map<String, String> map = new HashMap<>();
        // A missing cck_uid is sent as an empty string rather than left out.
        String cckUid = AppComponent.getInstance().getPreferences().getString("cck_uid", "");
        map.put("cck_uid", cckUid);
        map.put("tk", AccountManager.getToken());

        // The same map is passed both to RequestParamsBuilder.buildCommonParams and as the plain parameters.
        service.getGroupBuyingHeadData(RequestParamsBuilder.buildCommonParams(map), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        LogUtil.info(TAG, "request tab data suc");
                        // A null body, or text that parses to null, is dropped with no callback,
                        // so the view gets neither success nor failure.
                        if(data != null){
                            GroupBuyingHeadResponse response = com.priletor.core.json.JsonUtils.fromJson(data, GroupBuyingHeadResponse.class);
                            if(response != null){
                                if (view != null){
                                    view.onHeadDataLoaded(response);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The reason is empty when the throwable or its message is null or empty,
                        // so the log never shows the word null.
                        LogUtil.error(TAG, "request tab data failed,reason:" + ( (throwable == null || StringUtils.isEmpty(throwable.getMessage()))? "" : throwable.getMessage()) );
                        if(view != null) {
                            view.onHeadDataFailed();
                        }
                    }
                });
    }

    /**
     * Shows the cached status first, then refreshes it from the network. Example: on the first
     * call nothing is cached, so the network result is shown and saved; on the next call the saved
     * copy is shown at once and the new result is only saved, so the screen shows the previous
     * response until another call.
     */
    public void requestUserStatus(){
        // Becomes true only when a callback exists, so with a null callback the network path acts
        // as if nothing were cached.
        boolean hasCache = false;
        UserStatusData userStatusData = com.priletor.core.json.JsonUtils.fromJson(AppComponent.getInstance().getPreferences().getString("user_status_info_key", ""), UserStatusData.class);
        if (userStatusData != null){
            // Only the data part is stored in preferences, so it is wrapped in a new response
            // before being shown.
            UserStatusResponse userStatusResponce = new UserStatusResponse();
            userStatusResponce.setData(userStatusData);
            if (view != null){
                hasCache = true;
                view.onUserStatusLoaded(userStatusResponce);
            }
        }
        IApiService service = client.create("https://main-api.example/", IApiService.class);

        Map<String, String> map = new HashMap<>();
        String cckUid = AppComponent.getInstance().getPreferences().getString("cck_uid", "");
        map.put("cck_uid", cckUid);
        map.put("tk", AccountManager.getToken());

        // Copied into a final local because the anonymous consumers can only capture effectively
        // final variables, and hasCache is reassigned above.
        final boolean finalHasCache = hasCache;
        service.getUserStatus(RequestParamsBuilder.buildCommonParams(map), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserStatusResponse>() {
                    @Override
                    public void accept(UserStatusResponse userStatusResponse) throws Exception {
                        LogUtil.info(TAG, "request tab data suc");
                        if(userStatusResponse != null){
                            if (view != null){
                                // The cache is written only when the callback is non-null, and it
                                // is refreshed even when a cached copy was already shown.
                                AppComponent.getInstance().getPreferences().putString("user_status_info_key",com.priletor.core.json.JsonUtils.toJson(userStatusResponse.getData()));
                                if (!finalHasCache){
                                    view.onUserStatusLoaded(userStatusResponse);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.error(TAG, "request tab data failed,reason:" + ( (throwable == null || StringUtils.isEmpty(throwable.getMessage()))? "" : throwable.getMessage()) );
                        // When a cached status was already shown, a network failure is only logged
                        // and the view keeps the cached data.
                        if(view != null && !finalHasCache) {
                            view.onHeadDataFailed();
                        }
                    }
                });
    }

}
