/*
 * Requests the latest new-user message over Retrofit, sending the last message id and course id
 * kept in preferences. On success it passes the data to the model callback and then stores the id
 * of the first message and the first course for the next request; failures are only logged. The
 * fields must be injected before loadNewUserMessage is called.
 */
package com.priletor.imgroupchat.conversation.model;

import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.cache.preference.PreferenceStore;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.network.okhttp.utils.CollectionUtils;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragmentComponent;
import com.priletor.imgroupchat.groupchat.domain.NewUserMessageResponse;
import com.priletor.imgroupchat.http.repository.IMApiService;
import com.priletor.imgroupchat.http.repository.IMRepository;
import com.calravo.core.utils.log.LogUtils;

import java.util.HashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

/**
 * 新用户消息的数据请求及更新数据持久化
 */
public class NewUserMessagePresenter extends BaseModel<FriendMsgFragmentComponent.FriendMsgFragmentSubcomponentBuilder> {
    /**
     * Set by NewUserMessagePresenterMembersInjector; null until injection runs.
     */
    RetrofitClient retrofitClient;

    PreferenceStore cacheManager;

    /**
     * Preference keys; changing them loses the ids stored under the old names, and the next
     * request falls back to the defaults.
     */
    private final String messageIdKey = "new_user_msg_message_id";
    private final String businessIdKey = "new_user_msg_business_id";


    /**
     * Subscribes through BaseModel.toSubscribe with raw Consumers, so each callback casts its
     * Object argument to the expected type.
     */
    public void loadNewUserMessage() {
         toSubscribe( requestNewUserMessage(), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onSuccess((NewUserMessageResponse) o);
            }

            public void onSuccess(NewUserMessageResponse response) throws Exception {
                LogUtils.i("onSuccess" + response);
                // Showing happens before saving, so the callback sees the data even if storing the
                // ids fails.
                showNewUserMessage(response);
                saveIds(response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onFail((Throwable) o);
            }
            public void onFail(Throwable e) throws Exception {
                // Only logs; nothing is retried and the stored ids stay unchanged.
                LogUtils.error("getNewUserMessage onfail");
            }
        });
    }

    /**
     * 请求新用户消息
     */
    Observable<NewUserMessageResponse> requestNewUserMessage() {
        // Defaults to "1" when nothing is stored, so the first request sends messageId 1 and
        // collegeCourseId 1.
        String messageId = cacheManager.get(messageIdKey, "1");
        String businessId = cacheManager.get(businessIdKey, "1");
        HashMap<String, String> info = new HashMap();
        info.put("messageId", messageId);
        info.put("collegeCourseId", businessId);

        // Builds the service from IMRepository.BASE_URL on every call and passes the same map both
        // through RequestParamsBuilder.build and as a separate argument.
        return retrofitClient.create(IMRepository.BASE_URL, IMApiService.class)
                .getNewUserMessageInfo(RequestParamsBuilder.build(info),info);
    }


    /**
     * 展示新用户消息
     *
     * @param response 新用户消息的响应
     */
    private void showNewUserMessage(NewUserMessageResponse response) {
        // The callback runs only when the response reports data, the data is non-null and a
        // callback is registered; otherwise nothing is shown.
        if (response != null && response.hasData()) {
            NewUserMessageResponse.NewUserMessageData data = response.getData();
            if(mModelCallback != null && data != null){
                mModelCallback.onNewUserMessageLoaded(data);
            }
        }
    }

    /**
     * 保存msgId 和 businessId
     */
    void saveIds(NewUserMessageResponse response) {
        // Without data there are no ids to store, so the previous ones remain.
        if (response.getData() == null) {
            return;
        }
        // Only the first entry of each list is stored; for a course list whose first id is 42, the
        // next request sends collegeCourseId 42. An empty or null list keeps the previous id.
        if (!CollectionUtils.isEmpty(response.getData().getCollegeCourse())) {
            NewUserMessageResponse.NewNoticeBussinessData collegeCourses = response.getData().getCollegeCourse().get(0);
            if (collegeCourses != null) {
                cacheManager.put(businessIdKey, collegeCourses.getId());
            }
        }
        if (!CollectionUtils.isEmpty(response.getData().getMessageNewLast())) {
            NewUserMessageResponse.NewNoticeMessageData msgData = response.getData().getMessageNewLast().get(0);
            if (msgData != null) {
                cacheManager.put(messageIdKey, msgData.getId());
            }
        }
    }

}
