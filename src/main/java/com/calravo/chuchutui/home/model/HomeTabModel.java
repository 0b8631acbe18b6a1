/*
 * Fetches the home page's top tab list. requestTabData sends the token and an is_mandatory flag to
 * the fixed tabapp/v1/top_tab path on the IO scheduler. It delivers the HomeResponse, or the
 * failure, on the Android main thread to mModelCallback through showTabData or showError.
 * retrofitClient must be set by HomeTabModelMembersInjector first.
 */
package com.calravo.chuchutui.home.model;

import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.network.retrofit.UrlConfig;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.home.view.HomeContract;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HomeTabModel extends BaseModel<HomeContract.HomeTabView> {
    private static final String TAG = "a";

    /**
     * Package-private so the members injector in the same package can assign it directly; it stays
     * null until injection.
     */
    UrlConfig retrofitClient;

    public void requestTabData(boolean isUpdate) {
        // Without an injected client the call returns at once, and neither showTabData nor
        // showError is called.
        if (retrofitClient == null) {
            return;
        }
        IApiService apiService = retrofitClient.createService("https://ads-api.example/", IApiService.class);
        // The same map goes to the common-parameter builder as an Object-valued copy, and to the
        // request itself.
        Map<String, String> tParams = new HashMap<>();
        tParams.put("tk", AccountManager.getToken());
        tParams.put("is_mandatory", isUpdate ? "1" : "0");
        apiService.requestHomeTabData("tabapp/v1/top_tab", RequestParamsBuilder.buildCommonParams(new HashMap<String, Object>(tParams)), tParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HomeResponse>() {
            @Override
            public void accept(HomeResponse response) throws Exception {
                LogUtil.i(TAG, "request tab data suc");
                if (null != mModelCallback) {
                    mModelCallback.showTabData(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A null throwable or an empty message logs an empty reason.
                LogUtil.e(TAG, "request tab data failed,reason:" + (throwable == null || StringUtils.isEmpty(throwable.getMessage()) ?
                        "" :
                        throwable.getMessage()));
                if (mModelCallback != null) {
                    mModelCallback.showError();
                }
            }
        });

    }
}
