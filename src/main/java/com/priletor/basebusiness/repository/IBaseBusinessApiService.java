package com.priletor.basebusiness.repository;

import com.priletor.basebusiness.userlevel.UserLevelResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The business base's requests.
 */
public interface IBaseBusinessApiService {
    /**
     * The user's distributor level.
     */
    @FormUrlEncoded
    @POST("user/level")
    Observable<UserLevelResponse> requestUserLevel(@QueryMap Map<String, String> params, @FieldMap Map<String, Object> body);
}
