/*
 * Builds the server address and each request's parameter map. common starts from getAppInfo's
 * package name and platform, then adds uid and token read through ImManager under the keys its
 * AppSPKeyInfo names; the specific builders call common and add their own values. getUrl picks the
 * test or live host from the static debug flag, so setDebug must run before the first address is
 * built.
 */
package com.calravo.imlib.core.http;

import com.calravo.imlib.core.ImManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the customer-service IM server (debug marks a test build) and the parameters of its
 * requests: each names the app and carries the user's id and token as the app keeps them.
 */
public class HttpHelper {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getUrl(String path) {
        // E.g. with debug on, getUrl("chat/list") gives the test host followed by chat/list; a
        // path with a leading slash would leave two slashes.
        return (debug ? "https://im-test.app.example/" : "https://im.app.example/") + path;
    }

    public static Map<String, String> getAppInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("app", ImManager.getInstance().getPackageName());
        info.put("platform", "android");
        return info;
    }

    /** The app, user id and token that every request carries. */
    public static Map<String, Object> common() {
        ImManager im = ImManager.getInstance();
        Map<String, Object> params = new HashMap<String, Object>(getAppInfo());
        // Both lookups use the key names from AppSPKeyInfo, uid and token by default.
        params.put("uid", im.queryReceiver(im.getSpKeyInfo().getUserIdKey(), ""));
        params.put("token", im.queryReceiver(im.getSpKeyInfo().getAuthTokenKey(), ""));
        return params;
    }

    public static Map<String, Object> getConnectorParams() {
        return common();
    }

    public static Map<String, Object> getQuestionListParams(String shopId, String uid, String sourceType, String businessType) {
        Map<String, Object> params = common();
        params.put("shopId", shopId);
        // Overwrites the uid common put in, so the id passed by the caller is sent.
        params.put("uid", uid);
        params.put("sourceType", sourceType);
        params.put("businessType", businessType);
        return params;
    }

    public static Map<String, Object> getTransferParams(String shopId, String uid, String appTag, String extOne, String extTwo,
                                                        String extThree, String extFour) {
        Map<String, Object> params = common();
        params.put("shopId", shopId);
        params.put("uid", uid);
        params.put("appTag", appTag);
        params.put("extOne", extOne);
        params.put("extTwo", extTwo);
        params.put("extThree", extThree);
        params.put("extFour", extFour);
        return params;
    }

    public static Map<String, Object> getUploadTokenParams() {
        return common();
    }

    public static Map<String, Object> getUploadParams(Map<String, String> uploadParams, File file) {
        // Starts from the upload parameters alone, without common, so no uid or token is added;
        // imgUploadUrl is the upload address rather than a form field, and the File makes
        // HttpClient send multipart.
        Map<String, Object> params = new HashMap<String, Object>(uploadParams);
        params.remove("imgUploadUrl");
        params.put("file", file);
        return params;
    }

    public static Map<String, Object> getScoreParams(String shopId, int score) {
        Map<String, Object> params = common();
        params.put("shopId", shopId);
        // An int; HttpClient sends it as text through String.valueOf.
        params.put("score", score);
        return params;
    }

    public static Map<String, Object> getConversationListParams() {
        return common();
    }

    public static Map<String, Object> getDeleteConversationParams(String shopId) {
        Map<String, Object> params = common();
        params.put("shopId", shopId);
        return params;
    }
}
