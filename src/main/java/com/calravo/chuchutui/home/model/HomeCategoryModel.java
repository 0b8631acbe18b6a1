/*
 * Fetches the home tab list for a category page. requestTabData builds a parameter map holding the
 * account token and an update flag, picks the API path from the module id, and sends the call on
 * the IO scheduler. The response or failure comes back on the Android main thread to
 * mModelCallback through showTabData or showError. The inherited mUrlConfig must already be
 * injected before requestTabData is called.
 */
package com.calravo.chuchutui.home.model;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseBusinessModel;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.home.view.HomeCategoryContract;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HomeCategoryModel extends BaseBusinessModel<HomeCategoryContract.HomeCategoryView, BlankResponse> {
    private static final String TAG = "d";

    @Override
    public String getRepositoryName() {
        return null;
    }

    @Override
    public Observable<?> getRequestObservable() {
        return null;
    }

    /**
     * Same request as HomeTabModel, but the path depends on the module. mUrlConfig is
     * inherited and set by HomeCategoryModelMembersInjector.
     */
    @SuppressLint("CheckResult")
    public void requestTabData(boolean isUpdate, String moduleId) {

        // A new service is created on every call from the injected mUrlConfig, bound to the fixed
        // base URL.
        IApiService apiService = mUrlConfig.createService("https://ads-api.example/", IApiService.class);
        // The same map goes to RequestParamsBuilder.buildCommonParams as an Object-valued copy,
        // and to the request itself. In the path choice the two string tests before && always
        // hold, so moduleId "new_shopping_mall" in any letter case gives tabapp/v1/shop/category.
        // Any other value, null included, gives tabapp/v1/top_tab.
        Map<String, String> tParams = new HashMap<>();
        tParams.put("tk", AccountManager.getToken());
        tParams.put("is_mandatory", isUpdate ? "1" : "0");
        // the shop category endpoint is used only for the new shopping mall module
        apiService.requestHomeTabData(("tabapp".equals("dealapp") || "dealapp".equals("dealapp")) && "NEW_SHOPPING_MALL".equalsIgnoreCase(moduleId) ? "tabapp/v1/shop/category" : "tabapp/v1/top_tab", RequestParamsBuilder.buildCommonParams(new HashMap<String, Object>(tParams)), tParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HomeResponse>() {
            @Override
            public void accept(HomeResponse response) throws Exception {
                LogUtil.i(TAG, "request tab data suc");
                // The callback is read on the main thread when the result arrives; if it is null
                // then, the response is dropped without notice.
                if (null != mModelCallback) {
                    mModelCallback.showTabData(response);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A null throwable, or one with an empty message, logs an empty reason; showError
                // still runs whenever a callback is set.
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
