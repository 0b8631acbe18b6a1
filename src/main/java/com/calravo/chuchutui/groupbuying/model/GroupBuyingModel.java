/*
 * Requests the group-buying page data from the promotion API and forwards the parsed response, or
 * a failure, to the model callback held by the base model. The URL config used here is inherited
 * from the base class and filled in by the members injector, so the instance must be injected
 * before requestGroupBuyingData is called.
 */
package com.calravo.chuchutui.groupbuying.model;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseModel;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingResponse;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.core.utils.log.LogUtil;
import com.calravo.core.utils.string.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GroupBuyingModel extends BaseModel<GroupBuyingContract.GroupBuyingView, BlankResponse> {
    private static final String TAG = "b";

    @Override
    public String getRequestKey() {
        return null;
    }


    @Override
    public Observable createRequest() {
        return null;
    }

    /**
     * CheckResult is suppressed because the subscription returned by subscribe is discarded; the
     * request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void requestGroupBuyingData() {
        IApiService client = mUrlConfig.create("https://promo-api.example/", IApiService.class);
        final Map<String, String> map = new HashMap<String, String>();
        // Only the account token is sent; unlike the head requests, no cck_uid is added.
        map.put("tk", AccountManager.getToken());
        client.requestGroupBuyingData(RequestParamsBuilder.buildCommonParams(map),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupBuyingResponse>() {
                    @Override
                    public void accept(GroupBuyingResponse data) throws Exception {
                        LogUtil.info(TAG, "request tab data suc");
                        // The response is passed on without checking its content; the receiver
                        // decides whether it holds data.
                        if(mModelCallback != null) {
                            mModelCallback.onGroupBuyingLoaded(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The message is logged when present, and onDataFailed follows whenever a
                        // callback is set.
                        LogUtil.error(TAG, "request tab data failed,reason:" + ( (throwable == null || StringUtils.isEmpty(throwable.getMessage()))? "" : throwable.getMessage()) );
                        if(mModelCallback != null) {
                            mModelCallback.onDataFailed();
                        }
                    }
                });
    }
}
