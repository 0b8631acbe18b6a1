/*
 * Retrofit service interface for the app's HTTP endpoints. Each method returns an RxJava
 * Observable that performs its request when subscribed. Most methods take two maps: the first goes
 * into the URL query. The second, even when named header, becomes form fields, multipart parts or
 * more query parameters, as its annotation says, and never HTTP headers. Relative paths resolve
 * against the Retrofit base URL, and a @Url argument replaces that base.
 */
package com.calravo.chuchutui.business.repository;

import com.calravo.chuchutui.account.domain.LoginResponse;
import com.calravo.chuchutui.account.domain.UserResponse;
import com.calravo.chuchutui.ad.domain.AdvertiseResponse;
import com.calravo.chuchutui.domain.ClearCacheData;
import com.calravo.chuchutui.domain.PermissionResponse;
import com.calravo.chuchutui.groupbuying.bean.AddPriceResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupProductBasicResponse;
import com.calravo.chuchutui.groupbuying.bean.GroupProductListResponse;
import com.calravo.chuchutui.groupbuying.bean.RollingNewsResponse;
import com.calravo.chuchutui.groupbuying.bean.ShareImageResponse;
import com.calravo.chuchutui.groupbuying.bean.ShareProductListResponse;
import com.calravo.chuchutui.groupbuying.bean.UserStatusResponse;
import com.calravo.chuchutui.home.model.HomeResponse;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterResponse;
import com.calravo.chuchutui.kouling.model.CCKLResponse;
import com.calravo.chuchutui.main.domain.CartNumResponse;
import com.calravo.chuchutui.main.domain.ConfigResponse;
import com.calravo.chuchutui.main.domain.SettingsResponse;
import com.calravo.chuchutui.splash.domain.PromotionCheckResponse;
import com.calravo.chuchutui.update.UpdateVersionResponse;
import com.calravo.chuchutui.upload.UploadMediaResponse;
import com.calravo.chuchutui.wxapi.domain.AccessToken;
import com.calravo.chuchutui.wxapi.domain.WXUserInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * http请求API末班类
 *
 */
public interface IApiService {

    /**
     * Several methods post to the same api.php path with nothing but a field map, so the fields
     * the caller supplies are all that tells these requests apart. A data field holding JSON with
     * a method key is the shape DataMethodInterceptor can reroute.
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<CartNumResponse> getCartNum(@FieldMap Map<String, String> params);

    @GET("chuchutui/v1/index")
    Observable<GroupBuyingResponse> requestGroupBuyingData(@QueryMap Map<String, String> params, @QueryMap Map<String, String> header);

    /**
     * urlParams go into the query string and params into the URL-encoded form body.
     */
    @FormUrlEncoded
    @POST("mryt/horse/race")
    Observable<RollingNewsResponse> getRollingNewsList(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> params);

    /**
     * The given url replaces the base URL, and both maps still append query parameters to it.
     */
    @GET
    Observable<HomeResponse> requestHomeTabData(@Url String url, @QueryMap Map<String, String> params, @QueryMap Map<String, String> header);

    /**
     * Returns the raw response body as a String and leaves parsing to the caller.
     */
    @GET("mryt/fullnum/get")
    Observable<String> getGroupBuyingHeadData(@QueryMap Map<String, String> params, @QueryMap Map<String, String> header);

    /**
     * The leading slash resolves this path from the host root, which drops any path segment of the
     * base URL.
     */
    @FormUrlEncoded
    @POST("/api/product/basic")
    Observable<GroupProductBasicResponse> getGroupProductBasicData(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * Same pattern as requestHomeTabData: the caller supplies the full URL and both maps become
     * query parameters.
     */
    @GET
    Observable<GroupProductListResponse> requestGroupProductListData(@Url String url, @QueryMap Map<String, String> params, @QueryMap Map<String, String> header);

    @FormUrlEncoded
    @POST("user/authorize")
    Observable<PermissionResponse> queryPermission(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    @GET("chuchutui/v1/jump")
    Observable<CCKLResponse> requestKouling(@QueryMap Map<String, String> params, @QueryMap Map<String, String> header);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserResponse> requestLogin(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/password/update")
    Observable<UserResponse> requestResetPassword(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * 验证短信接收终端是否匹配
     *
     * @param type
     */
    @FormUrlEncoded
    @POST("verify/{type}/get")
    Observable<UserResponse> requestVerify(@Path("type") String type, @QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * 注册短信接口（区别登录）
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<UserResponse> requestVerify(@FieldMap Map<String, String> params);

    /**
     * 获取微信认证信息
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<LoginResponse> uploadWxUserInfo(@FieldMap Map<String, String> params);

    /**
     * Overload whose only input is the URL: everything the server needs must already be in that
     * string, and the response arrives as a String.
     */
    @POST
    Observable<String> uploadWxUserInfo(@Url String url);

    /**
     * 获取微信token
     *
     * @param params
     */
    @GET("sns/oauth2/access_token")
    Observable<AccessToken> getAccessToken(@QueryMap Map<String, String> params);

    /**
     * 获取微信用户信息
     *
     * @param params
     */
    @GET("sns/userinfo")
    Observable<WXUserInfo> getWxUserInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("inner/layer/status")
    Observable<UserStatusResponse> getUserStatus(@QueryMap Map<String,String> params,@FieldMap Map<String,String> header);

    /**
     * A leading slash again, so this path also ignores any path segment of the base URL.
     */
    @FormUrlEncoded
    @POST("/chuchutui/v1/share_images")
    Observable<ShareImageResponse> getShareImage(@QueryMap Map<String,String> params,@FieldMap Map<String,String> header);

    @FormUrlEncoded
    @POST("api.php")
    Observable<MessageCenterResponse> getMessageCenterConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index.php?s=/Image/com_upload_img")
    Observable<UploadMediaResponse> uploadImages(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * Multipart request: each entry of the header map becomes its own text part, and file is added
     * as a separate part alongside them.
     */
    @Multipart
    @POST("index.php?s=/Video/com_upload_video")
    Observable<UploadMediaResponse> uploadVideo(@QueryMap Map<String, String> params, @PartMap Map<String, String> header, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("chuchutui/v1/animation")
    Observable<AdvertiseResponse> getAdDataInfo(@QueryMap Map<String, String> urlParams, @FieldMap Map<String, String> params);

    /**
     * Takes no arguments, so every call fetches the same fixed JSON file relative to the base URL.
     */
    @GET("version/cctui_version.json")
    Observable<ClearCacheData> getH5Version();

    /**
     * 获取域名配置
     * @param fileName 配置文件名
     */
    @GET("Public/app/{fileName}")
    Observable<String> getMsDomainConfig(@Path("fileName") String fileName,@Query("v") String timeMillis);

    @FormUrlEncoded
    @POST("api/product/markupprice")
    Observable<AddPriceResponse> requestAddPrice(@QueryMap Map<String,String>urlParams, @FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("share/team/get")
    Observable<ShareProductListResponse> requestShareProductListPage(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * Typed as Object, so the response body is converted without mapping it to a specific response
     * class.
     */
    @FormUrlEncoded
    @POST("friend/phone/set")
    Observable<Object> uploadPhoneNum(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    /**
     * No parameters at all: the config is requested from the bare path.
     */
    @GET("chuchutui/v1/config")
    Observable<ConfigResponse> requestConfigs();

    @FormUrlEncoded
    @POST("api.php")
    Observable<String> getInviteInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<PromotionCheckResponse> promotionCheck(@FieldMap Map<String, String> header);

    /**
     * Same split as the other form posts: params go into the query string and header into the form
     * body.
     */
    @FormUrlEncoded
    @POST("chuchutui/v1/upgrade")
    Observable<UpdateVersionResponse> updateApp(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("chuchutui/v1/settings")
    Observable<SettingsResponse> requestSettings(@QueryMap Map<String, String> params, @FieldMap Map<String, String> header);
}
