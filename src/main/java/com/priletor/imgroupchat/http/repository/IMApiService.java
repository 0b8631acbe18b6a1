/*
 * Declares the Retrofit calls to the group IM server as RxJava observables. Each call is a
 * form-encoded POST whose first map goes into the URL query and whose second map becomes the form
 * body.
 */
package com.priletor.imgroupchat.http.repository;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.imgroupchat.groupchat.domain.NewUserMessageResponse;
import com.priletor.imgroupchat.train.model.TrainItemBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The group IM server's requests: the common query, and the request's own values as a form.
 */
public interface IMApiService {
    /**
     * The returned data feeds the new-user notice text on the friend-message page.
     */
    @FormUrlEncoded
    @POST("im/new_user_message")
    Observable<NewUserMessageResponse> getNewUserMessageInfo(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("im/same_gm")
    Observable<BlankResponse> isSameGM(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("im/train")
    Observable<BaseResponse<TrainItemBean>> getTrain(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);
}
