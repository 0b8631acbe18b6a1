/*
 * Defines the request for the message center configuration and a separate call that keeps push
 * topics in line with the user's level. createRequest() builds the configuration call through the
 * IApiService interface, keyed by "businessShow". loadUserLevel() fetches the user level on an IO
 * thread and handles the reply on the main thread. When level info is present, it leaves the push
 * manager subscribed to the reply's upload layer type.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.model;

import android.annotation.SuppressLint;

import com.priletor.basebusiness.config.BaseBusinessHost;
import com.priletor.basebusiness.mvp.BaseBusinessModel;
import com.priletor.basebusiness.repository.IBaseBusinessApiService;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.basebusiness.userlevel.UserLevelResponse;
import com.priletor.core.storage.preference.PreferenceStore;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.push.PushManager;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 消息中心 Model
 */

public class MessageCenterModel extends BaseBusinessModel<Object, MessageCenterResponse> {

    private static final String TAG = "a";

    /**
     * Set by MessageCenterModel_MembersInjector from the preference store provider, after the base
     * model's fields have been injected.
     */
    PreferenceStore config;

    @Override
    public String getBaseUrl() {
        return "https://api-product.mall.example/";
    }

    @Override
    public Observable createRequest() {
        return getService(IApiService.class).getMessageCenterConfig(RequestParamsBuilder.build("businessShow", null));
    }

    @SuppressLint("CheckResult")
    public void loadUserLevel() {
        // The subscription handle is not kept, which is why CheckResult is suppressed; exceptions
        // from the request or thrown inside the first consumer reach the second consumer, which
        // only logs.
        retrofitManager.create(BaseBusinessHost.USER_LEVEL_HOST, IBaseBusinessApiService.class).requestUserLevel(RequestParamsBuilder.buildCommonParams(null), new HashMap<String, Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserLevelResponse>() {
                    @Override
                    public void accept(UserLevelResponse response) throws Exception {
                        // Both checks must pass, and level info must be non-null; otherwise the
                        // push topics are left unchanged.
                        if (response.hasData() && response.isSuccess()) {
                            if (response.getData().getLevel_info() != null) {
                                int uploadLayerType = response.getData().getUploadLayerType();
                                // Example: with stored topics ["2"] and upload layer type 3, "3"
                                // is missing, so all topics are cleared and then "3" is
                                // subscribed; with ["3"] nothing is cleared and "3" is subscribed
                                // again; an empty topic list skips the clear step.
                                if (!CollectionUtils.isEmpty(PushManager.getInstance().getTopics())) {
                                    if (!PushManager.getInstance().getTopics().contains(uploadLayerType + "")) {
                                        PushManager.getInstance().clearTopics();
                                    }
                                }
                                PushManager.getInstance().subscribeTopic(uploadLayerType + "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.e("MiPush.", "绑定topic发生异常");
                    }
                });
    }

}
