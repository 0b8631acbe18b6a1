/*
 * Fetches the rolling news list from the main API and hands the response, or a failure, to the
 * view given to the constructor. The request carries only the stored cck_uid, runs on an IO thread
 * and is delivered on the Android main thread; each call to requestRollingNews starts a new
 * request.
 */
package com.calravo.chuchutui.groupbuying.model;

import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.calravo.chuchutui.groupbuying.bean.RollingNewsResponse;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RollingNewsModel {
    private static final String TAG = "e";
    private com.priletor.core.network.retrofit.UrlConfig client;
    /**
     * Null-checked before every callback, so a null view just drops results.
     */
    private GroupBuyingContract.RollingNewsView view;//用于回调给外部

    public RollingNewsModel(GroupBuyingContract.RollingNewsView callback) {
        this.view = callback;
        // The Retrofit manager is read once from the app-wide component and reused by every
        // request.
        this.client = com.calravo.chuchutui.AppComponent.getInstance().getRetrofitManager();
    }


    public void requestRollingNews() {
        com.calravo.chuchutui.business.repository.IApiService service = client.create("https://main-api.example/", com.calravo.chuchutui.business.repository.IApiService.class);


        Map<String, String> map = new HashMap<>();
        String cckUid = com.calravo.chuchutui.AppComponent.getInstance().getPreferences().getString("cck_uid", "");
        // No token is sent here, and a missing cck_uid goes out as an empty string.
        map.put("cck_uid", cckUid);
        service.getRollingNewsList(RequestParamsBuilder.buildCommonParams(map), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RollingNewsResponse>() {
                    @Override
                    public void accept(RollingNewsResponse responseData) throws Exception {
                        LogUtil.info(TAG, "request tab data suc");
                        if (view != null) {
                            // The response is forwarded without checks on its content, so the view
                            // itself must handle an empty list.
                            view.onRollingNewsLoaded(responseData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The reason is empty when the throwable or its message is null or empty.
                        LogUtil.error(TAG, "request tab data failed,reason:" + ((throwable == null || StringUtils.isEmpty(throwable.getMessage())) ? "" : throwable.getMessage()));
                        if (view != null) {
                            view.onRollingNewsFailed();
                        }
                    }
                });
    }
}
