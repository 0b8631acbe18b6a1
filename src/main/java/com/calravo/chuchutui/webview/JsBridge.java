/*
 * Exposes native features to web pages through @JavascriptInterface methods: sharing, payment,
 * cookies, calendar reminders, saving media, contacts, navigation and trade pages. The WebView
 * calls these methods on its own bridge thread, not the UI thread. So most of them parse their
 * arguments and then post the real work to the host activity's UI thread, and BridgeHost supplies
 * that activity and the page-level operations. Results go back to the page through callBack, which
 * calls a page function named callback_<action> with a JSON payload, but only if the page has
 * defined it. The WeChat share methods record lastShareMethod before sharing so that a later
 * result is reported under the method that started it; destroy releases the background WebViews,
 * the pay manager and the host.
 */
package com.calravo.chuchutui.webview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.thirdparty.ImageSaveListener;
import com.priletor.basebusiness.domain.thirdparty.MutiShareData;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.router.RouterMapper;
import com.priletor.basebusiness.utils.AppInfoUtils;
import com.priletor.basebusiness.utils.ImageSaver;
import com.priletor.basebusiness.utils.LocationHelper;
import com.priletor.core.BaseApplication;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.SessionStore;
import com.priletor.core.player.PlayerActivity;
import com.priletor.core.utils.StatusBarUtils;
import com.priletor.imgroupchat.groupchat.IMChatActivity;
import com.priletor.microshop.materialcalendar.CalendarReminderUtils;
import com.priletor.microshop.materialcalendar.WebMaterialCalendarData;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.productdetail.fragment.model.material.CommandJavaScriptData;
import com.priletor.microshop.share.MicroShopShare;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.activity.LoginActivity;
import com.calravo.chuchutui.account.contact.ContactLoader;
import com.calravo.chuchutui.account.domain.JsBridgeUserInfo;
import com.calravo.chuchutui.account.manager.AccountManager;
import com.calravo.chuchutui.business.repository.ClientInfoProvider;
import com.calravo.chuchutui.domain.AlibcData;
import com.calravo.chuchutui.domain.MiPushTagBean;
import com.calravo.chuchutui.domain.TencentShareEntity;
import com.calravo.chuchutui.domain.VideoData;
import com.calravo.chuchutui.domain.ViewInfoBean;
import com.calravo.chuchutui.domain.base.InjectOrderBean;
import com.calravo.chuchutui.helper.CacheCleaner;
import com.calravo.chuchutui.helper.ShareUtils;
import com.calravo.chuchutui.im.ImManager;
import com.calravo.chuchutui.main.skin.ShopCartCountEvent;
import com.calravo.chuchutui.pay.PayCallback;
import com.calravo.chuchutui.pay.PayEvent;
import com.calravo.chuchutui.pay.PayManager;
import com.calravo.chuchutui.pay.bean.PayInfo;
import com.calravo.chuchutui.permission.PermissionChecker;
import com.calravo.chuchutui.permission.PermissionUtils;
import com.calravo.chuchutui.push.PushManager;
import com.calravo.chuchutui.share.CctApiImpl;
import com.calravo.chuchutui.thirdpart.MultiShareHelper;
import com.calravo.chuchutui.thirdpart.QqShareHelper;
import com.calravo.chuchutui.thirdpart.ShareServiceImpl;
import com.calravo.chuchutui.thirdpart.ThirdPartLauncher;
import com.calravo.chuchutui.thirdpart.ThirdPartShare;
import com.calravo.chuchutui.thirdpart.VideoSaver;
import com.calravo.chuchutui.utils.ContactUtils;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.chuchutui.utils.cookie.CookieUtils;
import com.calravo.chuchutui.view.ToastUtils;
import com.calravo.chuchutui.webview.component.CustomWebView;
import com.calravo.chuchutui.webview.host.BridgeHost;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.net.NetUtils;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.utils.toast.ToastHelper;
import com.tormedex.AppConst;
import com.tormedex.sdk.SDKAlternately;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ImageSaveListener and VideoSaveListener so that the image and video savers started by
 * bridge calls can report back here; those listener methods forward a tag or a fixed action to
 * callBack.
 */
public class JsBridge implements ImageSaveListener, VideoSaver.VideoSaveListener {

    /**
     * webView注册js的接口的标识
     */
    public static final String WEBVIEW_INTERFACE_NAME = "CcjJSBridgeInstance";
    public boolean isClickAble = false;
    /**
     * Every bridge method goes through this for the activity, UI-thread posting and script
     * evaluation; it is only assigned in the constructor.
     */
    private BridgeHost host;
    /**
     * Hidden WebViews created by backgroundOpenUrl; holding them here keeps them reachable while
     * they load and lets destroy tear each one down.
     */
    private final List<CustomWebView> backgroundWebViews = new ArrayList<>();

    /**
     * 分享给微信好友和微信朋友圈
     */
    public static final String SHARETOWEIXIN_FRIENDS = "shareToWeixinFriends";

    /**
     * 分享给微信好友或者微信朋友圈
     */
    public static final String SHARETOWEIXIN = "shareToWeixin";

    /**
     * 分享小程序
     */
    public static final String SHARETOWEIXIN_MINP = "shareMiniProgram";

    /**
     * 分享给QQ和QQ空间
     */
    public static final String SHARETOQQ_FRIENDS = "shareToQQFriends";
    /**
     * Like the share constants above, each action name from here on is also the suffix callBack
     * appends to callback_, so changing a value renames the function the page must define. WEBLOG
     * is the one exception: its function is callback_weblog, in lower case.
     */
    public static final String SHARETOQZONE = "shareToQQZone";
    public static final String WEBLOG = "webLog";
    public static final String BACKGROUNDOPENURL = "backgroundOpenUrl";
    public static final String ADDPUSHTAG = "addPushTag";
    public static final String CLEARCOOKIES = "clearCookies";
    public static final String SETCOOKIE = "setCookie";
    public static final String GETCOOKIE = "getCookie";
    public static final String GETLOCATION = "getLocation";
    public static final String GET_CLIENT_INFO = "getClientInfo";
    public static final String READ_PASTED_BOARD = "pasteboard";
    public static final String CHECKNOTIFICATIONSTATUS = "checkNotification";

    public static final String LOGOUT = "logout";

    public static final String PAY = "pay";
    public static final String SHOP_LOGIN = "shopLogin";
    public static final String EDIT_SHOP_CART_OK = "editShopcartOk";
    public static final String ONE_KEY_SHARE = "oneKeyShare";
    public static final String SAVE_VIDEO_TO_PHONE = "saveVideoToPhone";
    public static final String PICK_PHOTO = "pickPhoto";
    public static final String TAKE_VIDEO = "takeVideo";
    public static final String ADD_CART_NUM = "addCartNum";

    public static final String GETUSERINFO = "getUserInfo";
    public static final String GETCONTACTS = "getContacts";
    public static final String GET_COMPONENT_INFO_BY_KEY = "getComponentInfoBykey";
    public static final String GET_REMIND_STATUS = "getRemindStatus";
    public static final String WRITE_NATIVE_CALENDAR = "writeNativeCalendar";
    public static final String GET_APP_SESSION_ID = "getAppSessionId";
    public static final String SAVE_PICTURE_ARRAY_TO_PHONE = "savePictureArrayToPhone";
    public static final String SYNCLOGIN = "syncLogin";


    /**
     * callBack uses both trade actions unchanged as the suffix, giving callback_alibcAddCart or
     * callback_alibcPay.
     */
    public static final String ALIBC_ADD_CART = "alibcAddCart";
    public static final String ALIBC_PAY = "alibcPay";


    /**
     * Static, so every JsBridge instance shares it. shareToWeixin, shareToWeixinFriends and
     * shareMiniProgram set it before their share starts, and callBack reads it to name the result
     * function for any WeChat share action. It starts as null.
     */
    private static String lastShareMethod;
    /**
     * Result codes sent to callback_pay: 0 on success, 318 for a cancelled payment or any failure
     * other than httpCode -1, and 419 when the failure reports httpCode -1.
     */
    public static final int WX_PAY_SUCCESS = 0;
    public static final int WX_OTHER_PAY_ERROR = 318;
    public static final int WX_CLIENT_UNINSTALLED = 419;


    /**
     * The host must be non-null, because many bridge methods call host.getActivity() without
     * checking it first.
     */
    public JsBridge(BridgeHost host) {
        this.host = host;
    }


    /**
     * Records the share method at once, then posts the share to the UI thread. The five arguments
     * are copied into a ShareData and passed to ThirdPartShare. Any exception there is only
     * logged, so this method sends no callback of its own when a share fails to start.
     */
    @JavascriptInterface
    public void shareToWeixin(final String title, final String imgUrl, final String url, final String desc, final int type) {
        LogUtils.d("[lumo]js", "weixin:title==" + title + " imgUrl==" + imgUrl + " url==" + url
                + " desc==" + desc);
        // Set before the share so that its result, arriving through callBack with a WeChat share
        // action, is named callback_shareToWeixin.
        lastShareMethod = SHARETOWEIXIN;
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareData shareData = new ShareData();
                    shareData.setTitle(title);
                    shareData.setImgUrl(imgUrl);
                    shareData.setUrl(url);
                    shareData.setDesc(desc);
                    shareData.setType(type);

                    ThirdPartShare thirdPartShare = new ThirdPartShare(host.getActivity());
                    thirdPartShare.shareToWeixin(shareData);
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }

            }
        });
    }

    @JavascriptInterface
    public void webLog(final String uri) {
        LogUtils.d("[lumo]js", "[webLog]uri==" + uri);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Expects a JSON object that maps onto MiPushTagBean; if parsing gives null, the call returns
     * without any callback. It runs directly on the calling thread, with no post to the UI thread.
     */
    @JavascriptInterface
    public void addPushTag(final String args) {
        MiPushTagBean bean = JsonUtils.parseObject(args, MiPushTagBean.class);
        if (bean == null) {
            return;
        }

        // The callback is set on the shared PushManager before the tag request so that this
        // request's result reaches it. Success reports code 0 and failure reports code 1 with the
        // reason as value, both to callback_addPushTag.
        PushManager.getInstance().setTagCallback(new PushManager.TagCallback() {
            @Override
            public void onSuccess() {
                callBack(ADDPUSHTAG, 0, null);
            }

            @Override
            public void onFailure(long resultCode, String reason) {
                callBack(ADDPUSHTAG, 1, reason);
            }
        });
        // addOrCancel 0 adds the tag; any other value removes it.
        if (bean.getAddOrCancel() == 0) {
            PushManager.getInstance().addTag(bean.getTagName());
        } else {
            PushManager.getInstance().removeTag(bean.getTagName());
        }
    }

    /**
     * Creates a WebView that is never shown and loads the URL in it. A plain WebViewClient is set
     * so that redirects and links load inside this WebView; with no client at all, WebView hands
     * such URLs to other apps. callback_backgroundOpenUrl fires with code 0 as soon as loadUrl
     * returns, before the page has finished loading.
     */
    @JavascriptInterface
    public void backgroundOpenUrl(final String url) {
        LogUtils.d("[lumo]js", "[backgroundOpenUrl]url==" + url);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CustomWebView wv = new CustomWebView(host.getActivity());
                // Added to the list before loading, so destroy can release it even if the page
                // never finishes.
                backgroundWebViews.add(wv);
                wv.setWebViewClient(new WebViewClient());
                wv.loadUrl(url);
                wv.setVisibility(View.GONE);
                callBack(BACKGROUNDOPENURL, 0, null);
            }
        });
    }

    // 设置回调， 用于h5方法执行好之后通知h5
    public void callBack(String action, int code, String args) {
        // Turns a result into a call to a page function named callback_<suffix>. The payload holds
        // only code when args is null or empty, and holds code and value otherwise; a few actions
        // add more fields. For example, callBack(GETLOCATION, 0, "abc") calls callback_getLocation
        // with an object holding code 0 and value "abc". callBack does not switch threads itself;
        // most callers invoke it from a Runnable posted to the UI thread.
        LogUtils.d("[lumo]js", "[callBack]method--" + action + "--code::" + code + "--value::" + args);
        String callBack = "callback_";
        String params;
        JSONObject jo = new JSONObject();
        // Many actions pass "" or null as args, so value is left out rather than sent as an empty
        // string; both branches set code.
        if (!TextUtils.isEmpty(args)) {
            jo.put("code", code);
            jo.put("value", args);
            params = jo.toJSONString();
        } else {
            jo.put("code", code);
            params = jo.toJSONString();
        }

        // 微信分享的回调名取自最近一次调用的分享方法
        if (SHARETOWEIXIN.equals(action) || SHARETOWEIXIN_FRIENDS.equals(action) || SHARETOWEIXIN_MINP.equals(action)) {
            // Example: shareToWeixinFriends sets lastShareMethod, so a later
            // callBack(SHARETOWEIXIN, 0, null) still calls callback_shareToWeixinFriends. The
            // action passed in only decides that this branch is taken.
            callBack += lastShareMethod;
        } else if (SHARETOQZONE.equals(action)) {
            callBack += SHARETOQZONE;
        } else if (SHARETOQQ_FRIENDS.equals(action)) {
            callBack += SHARETOQQ_FRIENDS;
        }

        if (GETLOCATION.equals(action)) {
            callBack += GETLOCATION;
        }

        // The only suffix that differs from its constant: the function is callback_weblog.
        if (WEBLOG.equals(action)) {
            callBack += "weblog";
        }

        if (BACKGROUNDOPENURL.equals(action)) {
            callBack += BACKGROUNDOPENURL;
        }

        if (CLEARCOOKIES.equals(action)) {
            callBack += CLEARCOOKIES;
        }

        if (SETCOOKIE.equals(action)) {
            callBack += SETCOOKIE;
        }

        if (GETCOOKIE.equals(action)) {
            callBack += GETCOOKIE;
        }

        if (PAY.equals(action)) {
            callBack += PAY;
        }
        if (SYNCLOGIN.equals(action)) {
            callBack += SYNCLOGIN;
        }

        if (ADDPUSHTAG.equals(action)) {
            callBack += ADDPUSHTAG;
        }

        if (GET_CLIENT_INFO.equals(action)) {
            callBack += GET_CLIENT_INFO;
        }

        if (SHOP_LOGIN.equals(action)) {
            callBack += SHOP_LOGIN;
        } else if (ADD_CART_NUM.equals(action)) {
            callBack += ADD_CART_NUM;
        }

        if (READ_PASTED_BOARD.equals(action)) {
            callBack += READ_PASTED_BOARD;
        }

        if (ONE_KEY_SHARE.equals(action)) {
            callBack += ONE_KEY_SHARE;
        }

        if (SAVE_VIDEO_TO_PHONE.equals(action)) {
            callBack += SAVE_VIDEO_TO_PHONE;
        }

        if (LOGOUT.equals(action)) {
            callBack += LOGOUT;
        }

        if (PICK_PHOTO.equals(action)) {
            callBack += PICK_PHOTO;
        }

        if (WRITE_NATIVE_CALENDAR.equals(action)) {
            callBack += WRITE_NATIVE_CALENDAR;
        }

        if (GET_REMIND_STATUS.equals(action)) {
            callBack += GET_REMIND_STATUS;
        }

        if (TAKE_VIDEO.equals(action)) {
            callBack += TAKE_VIDEO;
        }
        // For getUserInfo, args carries the stored user-info JSON. When it parses into
        // JsBridgeUserInfo, its two parts are added as separate JSON-string fields, userInfo and
        // weChatUserInfo. params is rebuilt either way so it includes whatever was added.
        if (GETUSERINFO.equals(action)) {
            callBack += GETUSERINFO;
            JsBridgeUserInfo userInfo = JsonUtils.fromJson(args, JsBridgeUserInfo.class);
            if (userInfo != null) {
                jo.put("userInfo", JsonUtils.toJson(userInfo.getUserInfo()));
                jo.put("weChatUserInfo", JsonUtils.toJson(userInfo.getWeChatUserInfo()));
            }
            params = jo.toJSONString();
        }
        if (GETCONTACTS.equals(action)) {
            callBack += GETCONTACTS;
        }

        if (GET_COMPONENT_INFO_BY_KEY.equals(action)) {
            callBack += GET_COMPONENT_INFO_BY_KEY;
        }

        if (EDIT_SHOP_CART_OK.equals(action)) {
            callBack += EDIT_SHOP_CART_OK;
        }

        // For checkNotification, the code is copied into isOpen. The caller passes "", so the
        // payload is just code and isOpen: both 1 when notifications are enabled and both 0
        // otherwise.
        if (CHECKNOTIFICATIONSTATUS.equals(action)) {
            callBack += CHECKNOTIFICATIONSTATUS;
            jo.put("isOpen", code);
            params = jo.toJSONString();
        }
        if (ALIBC_ADD_CART.equals(action) || ALIBC_PAY.equals(action)) {
            callBack += action;
        }
        if (GET_APP_SESSION_ID.equals(action)) {
            callBack += GET_APP_SESSION_ID;
        }
        if (SAVE_PICTURE_ARRAY_TO_PHONE.equals(action)) {
            callBack += SAVE_PICTURE_ARRAY_TO_PHONE;
        }

        LogUtils.d("[lumo]js", "javascript:" + callBack + "(" + params + ")");
        // The whole call is wrapped in a typeof check, so a page that never defined the function
        // gets no script error.
        host.evaluateJavascript("javascript:" + "if(typeof " + callBack + " == 'function'){" + callBack + "(" + params + ");}",
                true);
    }


    /**
     * Builds the client info on the UI thread and returns it as the value of
     * callback_getClientInfo with code 0.
     */
    @JavascriptInterface
    public void getClientInfo() {
        LogUtils.d("[lumo]js", "getClientInfo");
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack(GET_CLIENT_INFO, 0, ClientInfoProvider.buildClientInfo());
            }
        });

    }

    /**
     * Starts a location request from the UI thread. Success returns the location data with code 0.
     * On failure the helper's own error code becomes the callback code and its message the value.
     */
    @JavascriptInterface
    public void getLocation() {
        LogUtils.d("[lumo]js", "getLocation");

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationHelper.requestLocation(host.getActivity(), new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationSuccess(String data) {
                        callBack(GETLOCATION, 0, data);
                    }

                    @Override
                    public void onLocationError(int errorCode, String msg) {
                        callBack(GETLOCATION, errorCode, msg);
                    }
                });
            }
        });
    }


    @JavascriptInterface
    public void resize(float height) {
        LogUtils.d("[lumo]js", "height---" + height);
    }

    /**
     * Shares plain text described by a CommandJavaScriptData JSON object; empty input or a failed
     * parse ends the call without a reply. Parsing happens on the calling thread, and only the
     * share itself is posted to the UI thread.
     */
    @JavascriptInterface
    public void shareToWeixinOnlyText(final String jsonData) {
        if (StringUtils.isEmpty(jsonData)) {
            return;
        }

        final CommandJavaScriptData data = JsonUtils.parseObject(jsonData, CommandJavaScriptData.class);
        if (data == null) {
            return;
        }

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new MicroShopShare is built for each call from the app config and a
                // ShareServiceImpl. The page's position selects the module name, which is passed
                // to shareText along with the uid, link and description.
                MicroShopShare api = new MicroShopShare(host.getActivity(), AppComponent.getInstance().getAppConfig());
                api.setShareService(new ShareServiceImpl());
                String module = api.getModuleName(data.getPosition());
                api.shareText(data.getCck_uid(), 0L, data.getUrl(), module, data.getDesc());
            }
        });


    }

    /**
     * Same flow as shareToWeixin but through ThirdPartShare.shareToWeixinFriends; lastShareMethod
     * is set first, so the WeChat result is named callback_shareToWeixinFriends.
     */
    @JavascriptInterface
    public void shareToWeixinFriends(final String title, final String imgUrl, final String url, final String desc, final int type) {
        LogUtils.d("[lumo]js", "shareToWeixinFriends==" + title + " imgUrl==" + imgUrl + " url==" + url
                + " desc==" + desc + " type==" + type);
        lastShareMethod = SHARETOWEIXIN_FRIENDS;
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareData shareData = new ShareData();
                    shareData.setTitle(title);
                    shareData.setImgUrl(imgUrl);
                    shareData.setUrl(url);
                    shareData.setDesc(desc);
                    shareData.setType(type);

                    ThirdPartShare thirdPartShare = new ThirdPartShare(host.getActivity());
                    thirdPartShare.shareToWeixinFriends(shareData);
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the dialer with the number filled in using ACTION_DIAL. This lets the user place the
     * call and needs no call permission. An empty number does nothing, and an exception from
     * starting the activity, such as when no dialer exists, is logged as a warning.
     */
    @JavascriptInterface
    public void phoneService(final String phoneNumber) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.d("tq", "phoneService-->" + phoneNumber);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        return;
                    }
                    Intent phoneIntent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    host.getActivity().startActivity(phoneIntent);
                } catch (Exception e) {
                    LogUtils.w(e.getMessage());
                }
            }
        });
    }

    /**
     * Forwards the raw configuration string to the host on the UI thread;
     * BridgeHost.applyShareConfig interprets it.
     */
    @JavascriptInterface
    public void shareConfig(final String config) {
        LogUtils.i("zhaoming", config);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.applyShareConfig(config);
            }
        });
    }

    /**
     * Holds the helper from the latest mutiShareConfig call so that mutiShareToWeChat can reuse
     * it; mutiShareToWeChat creates a new one if no config call came first.
     */
    MultiShareHelper shareHelper;

    /**
     * Each call replaces shareHelper with a new MultiShareHelper, built with false unlike the true
     * used by oneKeyShare. It then calls initLoading and parses the JSON. Only when parsing
     * succeeds does it show the description toast and start the share; a failed parse leaves the
     * new helper in place with nothing started.
     */
    @JavascriptInterface
    public void mutiShareConfig(final String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareHelper = new MultiShareHelper(host.getActivity(), false);
                shareHelper.initLoading();
                MutiShareData data = shareHelper.parseShareData(json);
                if (data != null) {
                    ShareUtils.showToast(host.getActivity(), data.getDescription());
                    shareHelper.startShare(data);
                }
            }
        });
    }

    /**
     * Shares to the WeChat timeline using the description from ShareUtils and the helper's cache
     * directory.
     */
    @JavascriptInterface
    public void mutiShareToWeChat() {
        if (shareHelper == null) {
            shareHelper = new MultiShareHelper(host.getActivity(), false);
        }
        shareHelper.shareToWeChatTimeline(host.getActivity(), ShareUtils.getDescription(host.getActivity()), shareHelper.getCacheDir());
    }

    /**
     * Like mutiShareConfig, but uses a local helper built with true and registers this bridge as
     * its listener under the ONE_KEY_SHARE tag. The tagged listener methods below pass that tag
     * straight to callBack, so results reach callback_oneKeyShare. The helper is not stored, so
     * mutiShareToWeChat never sees it.
     */
    @JavascriptInterface
    public void oneKeyShare(final String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MultiShareHelper helper = new MultiShareHelper(host.getActivity(), true);
                helper.setListener(JsBridge.this, ONE_KEY_SHARE);
                helper.initLoading();
                MutiShareData data = helper.parseShareData(json);
                if (data != null) {
                    helper.startShare(data);
                    ShareUtils.showToast(host.getActivity(), data.getDescription());
                }
            }
        });
    }

    /**
     * Adds or removes a calendar reminder for a product according to alert. "1" adds one at the
     * given time with the query attached, "-1" removes that product's reminder, and both then
     * report code 1 with an empty value. Any other alert, empty input or a failed parse sends no
     * callback. time must be a decimal number string, because Long.parseLong throws on anything
     * else.
     */
    @JavascriptInterface
    public void writeNativeCalendar(final String json) {

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                WebMaterialCalendarData data = JsonUtils.parseObject(json, WebMaterialCalendarData.class);
                if (data == null) {
                    return;
                }
                if ("1".equals(data.getAlert())) {
                    ProductBean productBean = new ProductBean();
                    productBean.setProduct_id(data.getProductId());
                    productBean.setTitle(data.getProductTitle());
                    CalendarReminderUtils.addReminder(host.getActivity(), productBean, Long.parseLong(data.getTime()), data.getQuery());
                    callBack(WRITE_NATIVE_CALENDAR, 1, "");
                } else if ("-1".equals(data.getAlert())) {
                    CalendarReminderUtils.removeReminder(host.getActivity(), data.getProductId());
                    callBack(WRITE_NATIVE_CALENDAR, 1, "");
                }
            }
        });
    }

    /**
     * The raw argument string, not a parsed field, is passed to hasReminder. The page gets code 1
     * when a reminder exists and -1 when it does not; empty input sends no callback.
     */
    @JavascriptInterface
    public void getRemindStatus(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                boolean isHaveRemind = CalendarReminderUtils.hasReminder(host.getActivity(), json);
                callBack(GET_REMIND_STATUS, isHaveRemind ? 1 : -1, "");
            }
        });
    }

    /**
     * Sends code 0 when the host reports notifications disabled and 1 when enabled; callBack
     * copies the code into isOpen.
     */
    @JavascriptInterface
    public void checkNotification() {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!host.isNotificationEnabled()) {
                    callBack(CHECKNOTIFICATIONSTATUS, 0, "");
                } else {
                    callBack(CHECKNOTIFICATIONSTATUS, 1, "");
                }
            }
        });
    }

    /**
     * Opens the notification settings through the host on the UI thread. The page can call
     * checkNotification afterwards to read the current state.
     */
    @JavascriptInterface
    public void openNotification() {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.openNotificationSettings();
            }
        });
    }

    /**
     * Empty input is dropped before any thread switch. Otherwise the raw JSON goes to
     * host.showDialog on the UI thread, where dialogs must be created.
     */
    @JavascriptInterface
    public void showDialog(final String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.showDialog(json);
            }
        });
    }

    /**
     * Passes the raw JSON to the host on the UI thread, without checking it here.
     */
    @JavascriptInterface
    public void hideNavigation(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.hideNavigation(json);
            }
        });
    }

    /**
     * Passes the raw JSON to the host on the UI thread, without checking it here.
     */
    @JavascriptInterface
    public void backToNative(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.backToNative(json);
            }
        });
    }

    /**
     * The type parameter picks the direction: "1" writes to the clipboard, and any other value,
     * including a missing one, reads from it. Both parameters are read on the calling thread
     * before posting.
     */
    @JavascriptInterface
    public void pasteboard(final String json) {
        String type = host.getQueryParam(json, true, "type");
        final String hideToast = host.getQueryParam(json, false, "hideToast");
        if ("1".equals(type)) {//write
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hideToast "1" passes false to copyToPasteboard; any other value passes true.
                    if ("1".equals(hideToast)) {
                        host.copyToPasteboard(json, false);
                    } else {
                        host.copyToPasteboard(json, true);
                    }
                }
            });
        } else {//read
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On read, the content returned by the host is sent as the value of
                    // callback_pasteboard with code 0.
                    callBack(READ_PASTED_BOARD, 0, host.getPasteboardContent(json));
                }
            });
        }
    }

    /**
     * Wraps the five arguments in a TencentShareEntity and shares through QqShareHelper on the UI
     * thread. It leaves lastShareMethod alone, because callBack names QQ results by their own
     * action.
     */
    @JavascriptInterface
    public void shareToQQFriends(final String title, final String imgUrl, final String url, final String desc, final int type) {
        LogUtils.d("[lumo]js", "shareToQQFriends==" + title + " imgUrl==" + imgUrl + " url==" + url
                + " desc==" + desc);

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TencentShareEntity entity = new TencentShareEntity(title, imgUrl, url, desc, type);
                    QqShareHelper qqShareHelper = new QqShareHelper(host.getActivity(), entity);
                    qqShareHelper.shareToQq();
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        });
    }

    /**
     * Same as shareToQQFriends but targets the QQ Zone share; exceptions are only logged, and no
     * callback is sent from here.
     */
    @JavascriptInterface
    public void shareToQQZone(final String title, final String imgUrl, final String url, final String desc, final int type) {

        LogUtils.d("[lumo]js", "shareToQQZone==" + title + " imgUrl==" + imgUrl + " url==" + url
                + " desc==" + desc);

        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TencentShareEntity entity = new TencentShareEntity(title, imgUrl, url, desc, type);
                    QqShareHelper qqShareHelper = new QqShareHelper(host.getActivity(), entity);
                    qqShareHelper.shareToQzone();
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        });
    }

    /**
     * Launches the WeChat app through ThirdPartLauncher on the UI thread.
     */
    @JavascriptInterface
    public void openWeiXin() {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThirdPartLauncher.openWeChat(host.getActivity());
            }
        });
    }

    /**
     * Launches the QQ app through ThirdPartLauncher on the UI thread.
     */
    @JavascriptInterface
    public void openQQ() {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThirdPartLauncher.openQq(host.getActivity());
            }
        });
    }


    /**
     * Needs a JSON object with non-empty uid and isVip strings; a missing one ends the call. The
     * SDK is initialised with a fixed parameter map only while AppConst.appContext is null, and
     * isVip is used only in that step. The uid and the share class are set on every call.
     */
    @JavascriptInterface
    public void initKuaiKan(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                Map<String, String> map = JsonUtils.parseMap(json);
                if (map == null) {
                    return;
                }
                String uid = map.get("uid");
                if (StringUtils.isEmpty(uid)) {
                    return;
                }
                String isVip = map.get("isVip");
                if (StringUtils.isEmpty(isVip)) {
                    return;
                }

                if (AppConst.appContext == null) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("sdk_param_key_penetratetype", "cct");
                    hashMap.put("sdk_param_key_channelid", "wb1003749");
                    hashMap.put("sdk_param_key_penetratestatus", isVip);
                    SDKAlternately.getInstance().initBySpecialChannel(host.getActivity(), hashMap);
                }
                SDKAlternately.getInstance().setCCTUid(uid);
                SDKAlternately.getInstance().registerShareClass(CctApiImpl.class);

            }
        });

    }

    /**
     * tab "1" opens SDK page 8 with an empty map. tab "2" copies id and title into the
     * sdk_skip_second_class keys and opens page 10 with the whole map, other keys included. Any
     * other tab does nothing.
     */
    @JavascriptInterface
    public void jumpKuaiKanTab(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                Map<String, String> map = JsonUtils.parseMap(json);
                if (map == null) {
                    return;
                }
                String tab = map.get("tab");
                if ("1".equals(tab)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    SDKAlternately.getInstance().skipToPurposePage(host.getActivity(),
                            8, hashMap);
                } else if ("2".equals(tab)) {
                    map.put("sdk_skip_second_class_id", map.get("id"));
                    map.put("sdk_skip_second_class_title", map.get("title"));
                    // The cast requires JsonUtils.parseMap to have returned a HashMap; any other
                    // Map type would throw ClassCastException here.
                    SDKAlternately.getInstance().skipToPurposePage(host.getActivity(),
                            10, (HashMap<String, String>) map);
                }
            }
        });
    }

    /**
     * Saves one image whose URL is under the data key. No listener is set on the ImageSaver, so
     * this method reports nothing to the page.
     */
    @JavascriptInterface
    public void savePictureToPhone(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                Map<String, String> map = JsonUtils.parseMap(json);
                String pictureUrl = map == null ? null : map.get("data");
                if (StringUtils.isEmpty(pictureUrl)) {
                    return;
                }
                ImageSaver helper = new ImageSaver(host.getActivity());
                helper.saveImage(pictureUrl);
            }
        });
    }

    /**
     * data is parsed as a JSON list of image URL strings. The saver reports back under
     * SAVE_PICTURE_ARRAY_TO_PHONE: code 1 when all succeed, 0 on an error and 2 for a null list.
     * hideToast "1" passes false to saveImages; any other value passes true.
     */
    @JavascriptInterface
    public void savePictureArrayToPhone(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                ImageSaver helper = new ImageSaver(host.getActivity());
                // The listener is attached before parsing, so it is in place for the saveImages
                // call below.
                helper.setCallback(JsBridge.this, SAVE_PICTURE_ARRAY_TO_PHONE);
                Map<String, String> map = JsonUtils.parseMap(json);
                if (map == null) {
                    return;
                }
                String picturePath = map.get("data");
                String hideToast = map.get("hideToast");
                List<String> pictureArray = JsonUtils.parseList(picturePath, String.class);
                if ("1".equals(hideToast)) {
                    helper.saveImages(pictureArray, false);
                } else {
                    helper.saveImages(pictureArray, true);
                }
            }
        });

    }

    @JavascriptInterface
    public void saveDataToNative(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                Map<String, String> map = JsonUtils.parseMap(json);
                String SaveContent = map == null ? null : map.get("data");
            }
        });
    }

    /**
     * Parses the argument into InjectOrderBean on the calling thread; a null result ends the call.
     * pageType "ALL_ORDER" sends jumpUrl to host.jumpToOrder, "COMMUNIYT_ME" passes the whole bean
     * to host.showOrderPage, and any other page type is ignored.
     */
    @JavascriptInterface
    public void injectData(final String jsonData) {
        LogUtils.d("[lumo]js", "injectData-->" + jsonData);

        final InjectOrderBean orderBean = JsonUtils.parseObject(jsonData, InjectOrderBean.class);

        if (orderBean == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("ALL_ORDER".equals(orderBean.getPageType())) {

                    host.jumpToOrder(orderBean.getJumpUrl());

                } else if ("COMMUNIYT_ME".equals(orderBean.getPageType())) {

                    host.showOrderPage(orderBean);
                }


            }
        });


    }

    /**
     * Parses a ShareData and hands it to VideoSaver with this bridge as listener. The result
     * arrives through onVideoSavedSuccess (code 0) or onVideoFailed (code 1) as
     * callback_saveVideoToPhone. A parse exception or a null result ends the call without a reply.
     */
    @JavascriptInterface
    public void saveVideoToPhone(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                ShareData shareData = null;
                try {
                    shareData = JsonUtils.parseObject(json, ShareData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareData != null) {
                    VideoSaver videoSaver = new VideoSaver(host.getActivity(), shareData, JsBridge.this);
                    videoSaver.saveVideo(shareData.getVideoUrl());
                }

            }
        });
    }

    /**
     * Opens the system picker over external images with ACTION_PICK from the UI thread.
     */
    @JavascriptInterface
    public void openPhotoAlbum(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                host.getActivity().startActivity(i);
            }
        });
    }

    /**
     * The listener's tag becomes the callBack action, so code 1 with value "1" goes to
     * callback_<tag>, for example callback_savePictureArrayToPhone. The host and activity are
     * checked first because the result can arrive after the page has gone.
     */
    @Override
    public void onAllImageSuccess(final String tag) {
        if (host != null && host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack(tag, 1, "1");
                }
            });
        }
    }


    /**
     * Error case for a tagged save: code 0 with value "0" goes to the same callback_<tag>
     * function.
     */
    @Override
    public void onEveryImageError(final String tag) {
        if (host != null && host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callBack(tag, 0, "0");
                }
            });
        }
    }

    /**
     * Reported when the saver receives a null list: code 2 with value "0". Unlike the two methods
     * above, it calls callBack directly without posting to the UI thread.
     */
    @Override
    public void onErrorListNull(String tag) {
        callBack(tag, 2, "0");
    }

    /**
     * Builds a cookie string and stores it for the domain through CookieUtils. For example, key
     * sid, value 42, path / and expire X give "sid=42; path=/; expires=X". callback_setCookie then
     * gets code 0.
     */
    @JavascriptInterface
    public void setCookie(final String key, final String value, final String expire, final String domain,
                          final String path) {
        LogUtils.d("[lumo]js", "[setCookie]key==" + key + "value==" + value + "  expire==" + expire + "  domain==" + domain + "  path==" + path);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cookie = key + "=" + value + "; path=" + path + "; expires=" + expire;
                CookieUtils.setCookie(host.getActivity(), domain, cookie);
                callBack(SETCOOKIE, 0, null);
            }
        });
    }


    /**
     * VideoSaver success: posted to the UI thread and reported as code 0 to
     * callback_saveVideoToPhone.
     */
    @Override
    public void onVideoSavedSuccess() {
        if (host != null && host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callBack(SAVE_VIDEO_TO_PHONE, 0, "");
                }
            });
        }
    }

    /**
     * VideoSaver failure: posted to the UI thread and reported as code 1 to
     * callback_saveVideoToPhone.
     */
    @Override
    public void onVideoFailed() {
        if (host != null && host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callBack(SAVE_VIDEO_TO_PHONE, 1, "");
                }
            });
        }
    }

    /**
     * Parses VideoData on the UI thread. A null result or an empty video URL shows an error toast
     * instead of opening the player; otherwise PlayerActivity starts with the URL and title.
     */
    @JavascriptInterface
    public void videoPlay(final String json) {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoData data = JsonUtils.parseObject(json, VideoData.class);
                if (data == null || StringUtils.isEmpty(data.getVideoUrl())) {
                    ToastHelper.show(host.getActivity(), R.string.error_video_data);
                    return;
                }
                PlayerActivity.start(host.getActivity(), data.getVideoUrl(), data.getVideoTitle());
            }
        });
    }

    @JavascriptInterface
    public void logout(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored account is cleared before anything else, so it is gone even on the
                // type 1 path, which returns early.
                AccountManager.clear();
                JSONObject jsonObject = JsonUtils.parseJsonObject(json);
                // A missing or unparseable argument counts as type 0. Type 1 only shows a toast
                // and stays on the current screen. Any other type opens the login screen with the
                // task cleared, then logs out of IM.
                int type = jsonObject == null ? 0 : jsonObject.getIntValue("type");
                if (type == 1) {
                    ToastUtils.show(host.getActivity(), "token失效,重新登录");
                    return;
                }
                LoginActivity.startClearTask(host.getActivity());
                ImManager.getInstance().logout();
            }
        });
    }

    /**
     * Runs the clearing on an RxJava io thread because deleting directories and caches can block,
     * then shows a success or failure toast on the main thread. The empty string given to
     * Observable.just only carries the chain into the map step.
     */
    @JavascriptInterface
    public void clearCache() {
        LogUtils.i("[lumo]js", "h5 call native's clearcache");
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Observable.just("").map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return clearAllCaches((String) o);
                    }

                    // Cleans the share directory and the image save directory first, then the app
                    // and web caches through the application context. An exception from any step
                    // skips the remaining steps and reaches the error consumer.
                    public Boolean clearAllCaches(String s) throws Exception {
                        CacheCleaner.cleanDirectory(MultiShareHelper.shareDir);
                        CacheCleaner.cleanDirectory(ImageSaver.getSaveDirectory(host.getActivity()));
                        if (host == null || host.getActivity() == null) {
                            return true;
                        }
                        CacheCleaner.cleanAppCache(host.getActivity().getApplicationContext());
                        CacheCleaner.clearWebCache(host.getActivity().getApplicationContext());
                        return true;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClearSuccess((Boolean) o);
                    }

                    public void onClearSuccess(Boolean aBoolean) throws Exception {
                        ToastHelper.showText(host.getActivity(), "清理成功");
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClearError((Throwable) o);
                    }

                    public void onClearError(Throwable throwable) throws Exception {
                        ToastHelper.showText(host.getActivity(), "清理失败,重试");
                    }
                });
            }


        });

    }

    /**
     * Starts a WeChat payment using the page's orderInfo field. Every outcome sends callback_pay
     * and then releases the shared PayManager. Success also posts PayEvent.EVENT_PAY on EventBus
     * and sends 0; cancel sends 318; failure sends 419 when httpCode is -1 and 318 otherwise.
     */
    @JavascriptInterface
    public void pay(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                JSONObject jsonObject = JsonUtils.parseJsonObject(json);
                if (jsonObject == null) {
                    return;
                }
                // JSON.toJSON converts the orderInfo value, which can be a nested object, into a
                // JSON structure, and its string form becomes the order text inside PayInfo.
                String orderInfo = String.valueOf(JSON.toJSON(jsonObject.get("orderInfo")));
                PayInfo payInfo = new PayInfo("wechatpay", orderInfo, new PayCallback() {
                    @Override
                    public void onPayFailure(String orderId, int httpCode, String message) {
                        ToastHelper.show(BaseApplication.getContext(), "支付失败，请重试");
                        if (httpCode == -1) {
                            callBack(PAY, WX_CLIENT_UNINSTALLED, "");
                        } else {
                            callBack(PAY, WX_OTHER_PAY_ERROR, "");
                        }

                        PayManager.getInstance().release();
                    }

                    @Override
                    public void onPaySuccess(String orderId, String message) {
                        EventBus.getDefault().post(PayEvent.EVENT_PAY);
                        callBack(PAY, WX_PAY_SUCCESS, "");
                        PayManager.getInstance().release();
                    }

                    @Override
                    public void onPayCancel(String orderId) {
                        ToastHelper.show(BaseApplication.getContext(), "取消支付");
                        callBack(PAY, WX_OTHER_PAY_ERROR, "");
                        PayManager.getInstance().release();
                    }
                });
                PayManager.getInstance().pay(payInfo);
            }
        });

    }

    /**
     * Navigates to the /home/ route with the host activity as the context.
     */
    @JavascriptInterface
    public void backToHome() {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/home/").navigation(host.getActivity());
            }
        });

    }

    /**
     * 获取本地存储的用户信息（用户信息和微信用户信息）
     */
    @JavascriptInterface
    public void getUserInfo() {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the JSON stored under bridge_user_info_key, or "" when none is stored;
                // callBack parses it and adds the userInfo and weChatUserInfo fields.
                String userInfo = AppComponent.getInstance().getPreferences().getString("bridge_user_info_key", "");
                callBack(GETUSERINFO, 0, userInfo);
            }
        });

    }

    @JavascriptInterface
    public void getContacts() {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When PermissionChecker says no runtime request is needed, the permission is only
                // checked. Otherwise it is requested through RxPermissions, which shows the system
                // prompt. Both paths end in contactPermissionCheck with the grant result.
                if (!PermissionChecker.needRuntimePermission()) {
                    boolean hasPermission = PermissionUtils.checkPermissions(host.getActivity(), new String[]{Manifest.permission.READ_CONTACTS});
                    contactPermissionCheck(hasPermission);

                } else {
                    new RxPermissions(host.getActivity())
                            .request(Manifest.permission.READ_CONTACTS)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    contactPermissionCheck(aBoolean);
                                }
                            });
                }

            }
        });
    }

    /**
     * When granted, sends the contact list as JSON with code 0 to callback_getContacts. When
     * denied, shows a dialog asking the user to enable the permission in settings, then sends code
     * 1. The dialog appears only if the host activity still exists, but the callback is sent
     * either way.
     */
    public void contactPermissionCheck(boolean isGrant) {
        if (isGrant) {
            ContactLoader loader = new ContactLoader();
            loader.load();
            LogUtils.i("[lumo]js", "request contact permission grant");

            // The contacts are read through the application context, so this step does not depend
            // on the activity.
            callBack(GETCONTACTS, 0, JsonUtils.toJson(ContactUtils.getContactList(AppApplication.getContext())));
        } else {
            if (host != null && host.getActivity() != null) {
                AlertDialog dialog = new AlertDialog.Builder(host.getActivity())
                        .setMessage("为了保证您正常使用" + AppInfoUtils
                                .getAppName(host.getActivity()) +
                                ",请到设置中打开" + AppInfoUtils
                                .getAppName(host.getActivity()) + "的联系人权限，否则" + AppInfoUtils
                                .getAppName(host.getActivity()) + "将无法正常运行")
                        .setCancelable(false)
                        .setPositiveButton("我知道了", null)
                        .create();
                // On an Android Dialog, setCanceledOnTouchOutside(true) also makes the dialog
                // cancelable again after the earlier setCancelable(false), so an outside touch or
                // the back button dismisses it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            LogUtils.i("[lumo]js", "request contact permission deny");
            callBack(GETCONTACTS, 1, "");
        }
    }


    /**
     * With a non-empty template, resolves a route through RouterMapper and navigates there with
     * template and query in the bundle; an empty template does nothing.
     */
    @JavascriptInterface
    public void callTemplate(final String template, final String query) {
        LogUtils.d("[lumo]js", "template---" + template + "--query--" + query);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(template)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("template", template);
                    bundle.putString("query", query);
                    String router = RouterMapper.getRouterPath(template, "/home/");
                    ARouter.getInstance().build(router).with(bundle).navigation();
                }
            }
        });
    }

    /**
     * Opens the /upload_image/ route for a result with request code 5, and the request_type extra
     * carries the same 5 to the target screen. The result returns to the host activity's
     * onActivityResult. An empty query does nothing.
     */
    @JavascriptInterface
    public void pickPhoto(final String query) {
        LogUtils.d("[lumo]js", "pickPhoto-->" + query);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(query)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("template", "/upload_image/");
                    bundle.putString("query", query);
                    bundle.putInt("request_type", 5);
                    ARouter.getInstance().build("/upload_image/").with(bundle).navigation(host.getActivity(), 5);
                }
            }
        });
    }

    /**
     * Same route as pickPhoto, with request code and request_type 6; unlike pickPhoto, it opens
     * even when query is empty.
     */
    @JavascriptInterface
    public void takeVideo(final String query) {
        LogUtils.d("[lumo]js", "takeVideo-->" + query);
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("template", "/upload_image/");
                bundle.putString("query", query);
                bundle.putInt("request_type", 6);
                ARouter.getInstance().build("/upload_image/").with(bundle).navigation(host.getActivity(), 6);
            }
        });
    }

    /**
     * Reads module from the JSON and asks the host to switch to that tab; an unparseable string
     * passes null to switchTab.
     */
    @JavascriptInterface
    public void refreshTab(final String str) {
        LogUtils.d("[lumo]js", "str---" + str);
        if (StringUtils.isEmpty(str)) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("[lumo]js", "module---" + str);
                JSONObject jsonObject = JsonUtils.parseJsonObject(str);
                String module = jsonObject == null ? null : jsonObject.getString("module");
                host.switchTab(module);
            }
        });
    }

    /**
     * Posts the count on EventBus as a ShopCartCountEvent. A missing count fails the unboxing from
     * getInteger and, like a parse error, is caught and logged.
     */
    @JavascriptInterface
    public void setShopCartCount(final String str) {
        LogUtils.d("[lumo]js", "str---" + str);
        if (StringUtils.isEmpty(str)) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("[lumo]js", "module---" + str);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(str);
                    int count = jsonObject.getInteger("count");
                    EventBus.getDefault().post(new ShopCartCountEvent(count));
                } catch (Exception e) {
                    LogUtils.e("[lumo]js", "解析 失败");
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * cct_type 0 opens a one-to-one (C2C) chat, and any other value opens a group chat, with
     * cct_uid as the target. The host is checked again inside the Runnable because the activity
     * can go away between posting and running. A missing cct_type fails unboxing and is caught
     * with the parse errors.
     */
    @JavascriptInterface
    public void callChatRoom(final String str) {
        LogUtils.d("[lumo]js", "str---" + str);
        if (StringUtils.isEmpty(str) || host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("[lumo]js", "module---" + str);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(str);
                    String group_uid = jsonObject.getString("cct_uid");
                    int type = jsonObject.getInteger("cct_type");
                    if (host == null || host.getActivity() == null || StringUtils.isEmpty(group_uid)) {
                        return;
                    }
                    if (type == 0) {
                        IMChatActivity.start(host.getActivity(), group_uid, TIMConversationType.C2C);
                    } else {
                        IMChatActivity.start(host.getActivity(), group_uid, TIMConversationType.Group);
                    }
                } catch (Exception e) {
                    LogUtils.e("[lumo]js", "解析 失败");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only the value 1 disables touch on the host. Non-numeric input is treated as 0 and, like any
     * other number, leaves touch as it is.
     */
    @JavascriptInterface
    public void preventTouch(final String value) {
        LogUtils.d("[lumo]js", "str---" + value);
        if (host == null || StringUtils.isEmpty(value)) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("[lumo]js", "module---" + value);
                if (host == null) {
                    return;
                }
                int touchState = 0;
                try {
                    touchState = Integer.parseInt(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (touchState == 1) {
                    host.disableTouch();
                }
            }
        });
    }

    /**
     * Finishes the host activity, which closes the page.
     */
    @JavascriptInterface
    public void popBack() {
        host.getActivity().finish();
    }

    /**
     * Opens the photo browser on imgs, starting at currentIndex. currentIndex must be a JSON
     * integer, because it is cast to Integer; a string or a missing value throws and is only
     * logged. The list cast depends on parseList returning an ArrayList.
     */
    @JavascriptInterface
    public void showBigImages(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        final JSONObject jsonObject = JsonUtils.parseJsonObject(json);
        if (jsonObject == null) {
            return;
        }
        try {
            List<String> imgUrlList = JsonUtils.parseList(jsonObject.getString("imgs"), String.class);
            int index = (Integer) jsonObject.get("currentIndex");

            host.getActivity().startActivity(PhotoBrowserActivity.createIntent(host.getActivity(), (ArrayList<String>) imgUrlList, index, true, null, 1));
        } catch (Exception e) {
            LogUtils.w("showBigImages error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only the name topbar in viewList produces an entry; other names are skipped, so a list
     * without it returns an empty JSON array with code 0. Any exception while building the list
     * reports code -1 with an empty value.
     */
    @JavascriptInterface
    public void getComponentInfoBykey(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        final JSONObject jsonObject = JsonUtils.parseJsonObject(json);
        if (jsonObject == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ViewInfoBean> list = new ArrayList<>();
                    List<String> viewList = JsonUtils.parseList(jsonObject.getString("viewList"), String.class);
                    for (String view : viewList) {
                        if ("topbar".equals(view)) {
                            ViewInfoBean bean = new ViewInfoBean();
                            bean.setWidth("" + DensityUtils.getScreenWidth(host.getActivity()));
                            // From API 21 the reported height is 45dp in pixels plus the status
                            // bar height. For example, at density 3 with a 72px status bar it is
                            // 135 + 72 = 207.
                            if (Build.VERSION.SDK_INT >= 21) {
                                bean.setHeight("" + (DensityUtils.dipToPx(45.0F) + StatusBarUtils.getStatusBarHeight(AppApplication.getContext())));
                            } else {
                                bean.setHeight("" + DensityUtils.dipToPx(45.0F));
                            }
                            bean.setScreenWidth("" + DensityUtils.getScreenWidth(host.getActivity()));
                            bean.setScreenHeight("" + DensityUtils.getScreenHeight(host.getActivity()));
                            list.add(bean);
                        }
                    }
                    callBack(GET_COMPONENT_INFO_BY_KEY, 0, JsonUtils.toJson(list).toString());
                } catch (Exception e) {
                    callBack(GET_COMPONENT_INFO_BY_KEY, -1, "");
                    LogUtils.w("getViewInfo error = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the input in a fixed order and reports the first problem: 502 for empty or
     * unparseable input, then on the UI thread 503 for a blank webpageUrl, 504 for a blank
     * userName and 505 for a blank hdImageUrl, each with a message as value. lastShareMethod is
     * set first, so these errors and the final share result all go to callback_shareMiniProgram.
     */
    @JavascriptInterface
    public void shareMiniProgram(final String json) {
        LogUtils.d("[lumo]js", "shareMiniProgram==" + json);
        final String method = SHARETOWEIXIN_MINP;
        lastShareMethod = method;
        if (StringUtils.isEmpty(json)) {
            // The 502 replies are sent straight from the calling thread, before anything is posted
            // to the UI thread.
            callBack(method, 502, "接收到的数据格式不正确");
            return;
        }
        final JSONObject object = JsonUtils.parseJsonObject(json);
        if (object == null) {
            callBack(method, 502, "接收到的数据格式不正确");
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareData shareData = new ShareData();
                    shareData.setUrl(object.getString("webpageUrl"));

                    shareData.setMinpId(object.getString("userName"));
                    shareData.setMinpPath(object.getString("path"));

                    shareData.setImgUrl(object.getString("hdImageUrl"));
                    shareData.setTitle(object.getString("title"));
                    shareData.setDesc(object.getString("description"));

                    // The type is fixed at 2 for this share; title and description are not checked
                    // and may be blank.
                    shareData.setType(2);
                    if (StringUtils.isBlank(shareData.getUrl())) {
                        callBack(lastShareMethod, 503, "webPageUrl为空串");
                        return;
                    }
                    if (StringUtils.isBlank(shareData.getMinpId())) {
                        callBack(lastShareMethod, 504, "userName 为空串");
                        return;
                    }
                    if (StringUtils.isBlank(shareData.getImgUrl())) {
                        callBack(lastShareMethod, 505, "hdImageUrl 为空串");
                        return;
                    }
                    ThirdPartShare thirdPartShare = new ThirdPartShare(host.getActivity());
                    thirdPartShare.shareMiniProgram(shareData);
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }

            }
        });
    }

    /**
     * Passes the edited cart JSON to the host, then replies with code 0 to
     * callback_editShopcartOk.
     */
    @JavascriptInterface
    public void editShopcartOk(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                host.updateShopCart(json);
                callBack(EDIT_SHOP_CART_OK, 0, "");
            }
        });
    }

    /**
     * Called from native code rather than by the page: runs the page's doEditShopCart with json as
     * a single-quoted string literal. Backslashes are doubled before quotes are escaped; in the
     * other order, the backslash added before each quote would be doubled too. For example, a'b\c
     * becomes a\'b\\c. json must not be null.
     */
    public void doEditShopCart(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.evaluateJavascript("javascript:doEditShopCart('" + json.replace("\\", "\\\\").replace("'", "\\'") + "')", true);
            }
        });
    }

    @JavascriptInterface
    public void getAppSessionId() {
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the session id held in SessionStore as value with code 0; when it is
                // empty, the payload holds only code.
                callBack(GET_APP_SESSION_ID, 0, SessionStore.sessionId);
            }
        });

    }

    /**
     * Returns its result directly to the calling script, synchronously on the calling thread: a
     * JSON object with a single net field holding the NetUtils network type.
     */
    @JavascriptInterface
    public String getNetInfo() {
        JSONObject jo = new JSONObject();
        jo.put("net", NetUtils.getNetworkType(BaseApplication.getContext()));
        return jo.toJSONString();
    }



    /**
     * Opens a trade page through the Alibc SDK. A non-empty taoke_url takes priority over page.
     * Otherwise page selects cart, detail (by id), shop (by id) or order (by status and show-all
     * flag), and any other value ends the call. Taoke parameters are sent only when a pid is
     * given.
     */
    @JavascriptInterface
    public void alibcTrade(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        final AlibcData alibcData = JsonUtils.parseObject(json, AlibcData.class);
        if (alibcData == null) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenType openType = alibcData.getOpenType();

                final AlibcShowParams showParams = new AlibcShowParams(openType, false);

                AlibcTaokeParams taokeParams = null;
                if (!TextUtils.isEmpty(alibcData.getPid())) {
                    taokeParams = new AlibcTaokeParams();
                    taokeParams.pid = alibcData.getPid();
                    taokeParams.adzoneid = alibcData.getAdzoneid();
                }

                // clientType changes the show parameters only when the page supplies a non-empty
                // value.
                String clientType = alibcData.getClientType();
                if (!TextUtils.isEmpty(clientType)) {
                    showParams.setClientType(clientType);
                }

                AlibcBasePage page = null;
                if (!TextUtils.isEmpty(alibcData.getTaoke_url())) {
                    page = new AlibcPage(alibcData.getTaoke_url());
                } else {
                    if ("cart".equals(alibcData.getPage())) {
                        //我的购物车 页面
                        page = new AlibcMyCartsPage();
                    } else if ("detail".equals(alibcData.getPage())) {
                        //商品详情页面
                        page = new AlibcDetailPage(alibcData.getId());
                    } else if ("shop".equals(alibcData.getPage())) {
                        //店铺
                        page = new AlibcShopPage(alibcData.getId());
                    } else if ("order".equals(alibcData.getPage())) {
                        //我的订单
                        page = new AlibcMyOrdersPage(alibcData.getOrder_status(), alibcData.isShow_all_order());
                    }
                }
                if (page == null) {
                    return;
                }

                // Successful results are handled by type. A cart result sends code 0 to
                // callback_alibcAddCart. A pay result sends code 0 to callback_alibcPay with the
                // paid order ids appended to the message. Null results and other types send
                // nothing.
                AlibcTrade.show(host.getActivity(), page, showParams, taokeParams, null,
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                if (alibcTradeResult == null) {
                                    return;
                                }

                                if (AlibcResultType.TYPECART.equals(alibcTradeResult.resultType)) {
                                    callBack(ALIBC_ADD_CART, 0, "加入购物车成功");
                                } else if (AlibcResultType.TYPEPAY.equals(alibcTradeResult.resultType)) {
                                    callBack(ALIBC_PAY, 0, "支付成功,成功订单号为:" + alibcTradeResult.payResult.paySuccessOrders);
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                            }
                        });
            }
        });
    }

    /**
     * Launches a WeChat mini program from appId, userName, path and miniprogramType. The type
     * string is parsed before posting: absent, empty or non-numeric gives 0, and "2" gives 2.
     * Launch errors are only logged.
     */
    @JavascriptInterface
    public void openWXLaunchMiniProgram(final String json) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        Map<String, String> map = JsonUtils.parseMap(json);
        if (map == null) {
            return;
        }
        final String appId = map.get("appId");
        final String userName = map.get("userName");
        final String path = map.get("path");
        final String miniprogramType = map.get("miniprogramType");
        int type = 0;
        if (miniprogramType != null) {
            try {
                if (miniprogramType.length() > 0) {
                    type = Integer.parseInt(miniprogramType);
                }
            } catch (Exception e) {

            }
        }
        final int finalType = type;
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IWXAPI api = WXAPIFactory.createWXAPI(host.getActivity(), appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;
                    req.path = path;
                    req.miniprogramType = finalType;
                    api.sendReq(req);
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        });

    }

    /**
     * Destroys and forgets every background WebView, then releases the shared PayManager and the
     * host. The list is empty afterwards, so a second call destroys no WebViews.
     */
    public void destroy() {
        for (CustomWebView wv : backgroundWebViews) {
            wv.destroy();
        }
        backgroundWebViews.clear();
        PayManager.getInstance().release();
        if (host != null) {
            host.release();
        }
    }

}
