/*
 * Process-wide singleton holding chat runtime state: the app context, a main-thread handler, a
 * handler on an RPC worker thread, the HTTP client, a lazily built cipher, shop and app
 * identifiers, and a callback that looks up string values by key. Calls must run in order.
 * initialize comes first, then initHttpClient, and only then startMonitor or the getters that rely
 * on them, because those fields stay null until set. startMonitor takes its settings through
 * queryReceiver and does nothing when they are absent. Static helpers handle shop IDs that carry a
 * '#' suffix.
 */
package com.calravo.imlib.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priletor.android.monitor.MonitorSdk;
import com.priletor.android.monitor.config.MonitorConfig;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.crypto.Cipher;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.http.HttpClient;
import com.calravo.imlib.core.http.HttpClientBuilder;
import com.calravo.imlib.core.http.HttpHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImManager {

    /**
     * Bound to the rpc_service_worker thread started in initialize.
     */
    private Handler rpcHandler;
    private Handler mainHandler;
    private Context context;
    private IReceiveMessageCallBack receiveCallback;
    private AppSPKeyInfo spKeyInfo;
    private HttpClient httpClient;
    private Cipher cipher;

    private String shopId;
    private String appTag = "";
    private String packageName;
    private List<String> dnsServers;
    private String extraInfo;

    private ImManager(){
        dnsServers = Arrays.asList("119.29.29.29");
    }

    static class ImManagerHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches this class, and
         * class initialization makes that creation thread-safe.
         */
        public static final ImManager INSTANCE = new ImManager();
    }

    public static ImManager getInstance() {
        return ImManagerHolder.INSTANCE;
    }

    public void initialize(Context context){
        this.context = context;
        // Each call to initialize starts another thread and replaces rpcHandler.
        HandlerThread thread = new HandlerThread("rpc_service_worker");
        thread.start();

        // new Handler() binds to the calling thread's looper, so initialize must run on a thread
        // that has one, such as the main thread.
        mainHandler = new Handler();
        rpcHandler = new Handler(thread.getLooper());

        packageName = context.getPackageName();
    }

    public void initHttpClient(String ua){
        httpClient = new HttpClientBuilder().build(context, ua);
    }

    public void startMonitor(){
        String rawConfig = getInstance().queryReceiver("tab_config", "");

        JSONObject json = JsonUtils.parseJsonObject(rawConfig);
        // If the config does not parse into an object, or if monitor_settings is missing or empty,
        // the monitor is not started.
        if (json == null) {
            return;
        }
        //拿到具体的 monitor_settings 字段
        String monitorSettings = json.getString("monitor_settings");

        if(TextUtils.isEmpty(monitorSettings)){
            return;
        }

        //支持部分业务参数，例如 uid，必须为一一对应的字符串键值
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("uid", getInstance().queryReceiver("uid", ""));
        extraParams.put("cck_uid", getInstance().queryReceiver("cck_uid", ""));

        // Needs initHttpClient to have run; otherwise getHttpClient returns null and this chain
        // throws.
        MonitorConfig config = new MonitorConfig.Builder()
                .setAppInfo(HttpHelper.getAppInfo())
                .setSettings(monitorSettings)
                .setExtraParams(extraParams)
                .setClient(getInstance().getHttpClient().getClient())
                .build();
        MonitorSdk.instance.init(ImManager.getInstance().getContext(), config);
    }



    public Context getContext() {
        return context;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public Handler getRpcHandler() {
        return rpcHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Cipher getCipher() {
        // Built on first use and cached until resetCipher clears it; the next call then builds a
        // new one with the same key.
        if(cipher == null){
            cipher = new Cipher();
            String key = "REPLACE_WITH_24_CHAR_KEY";
            cipher.setKey(key);
        }
        return cipher;
    }
    /**
     * Reset cipher instance
     */
    public void resetCipher() {
        cipher = null;
    }

    public void setReceiveCallback(IReceiveMessageCallBack callBack){
        this.receiveCallback =callBack;
    }

    public String queryReceiver(String key, String defValue){
        // With no callback, or when the call throws RemoteException, the result is an empty string
        // rather than defValue.
        if(receiveCallback != null){
            try {
                return receiveCallback.getValue(key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }else{
            return "";
        }
    }

    public AppSPKeyInfo getSpKeyInfo() {
        return spKeyInfo;
    }

    public void setSpKeyInfo(AppSPKeyInfo spKeyInfo) {
        this.spKeyInfo = spKeyInfo;
    }

    public String getShopId() {
        return shopId;
    }

    public int getShopIdInt(){
        try{
            // A null or non-numeric shop ID yields 0; e.g. "123" gives 123 and "123#888" gives 0.
            return Integer.parseInt(shopId);
        }catch (NumberFormatException e){
            LogUtils.log("IM_CHAT", "parse shop id to integer...");
            return 0;
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public static final String stripHashSuffix(final String shopId){
        // 以 shopId#后缀 的格式传入时，返回前面的shopId
        if(TextUtils.isEmpty(shopId)){
            return shopId;
        }

        if(!shopId.contains("#")){
            return shopId;
        }

        // Only exactly two segments count as id#suffix: "123#888" gives "123" and "#888" gives "".
        // "1#2#3" is returned unchanged, and so is "123#", because split drops the trailing empty
        // segment and leaves one.
        String[] segments = shopId.split("#");

        if(segments.length == 2){
            return segments[0];
        }

        return shopId;
    }


    public static boolean hasHash888Suffix(final String shopId){
        // 以 #888 结尾时返回true
        if(TextUtils.isEmpty(shopId)){
            return false;
        }

        if(!shopId.contains("#")){
            return false;
        }

        // E.g. "12#888" gives true, while "12#88" and "888" give false.
        return shopId.endsWith("#888");
    }

    public String getPackageName() {
        // Falls back to a fixed package name while initialize has not stored one.
        if(TextUtils.isEmpty(packageName)){
            return "com.calravo.purchase";
        }else{
            return packageName;
        }
    }

    public void setDnsServers(List<String> servers){
        this.dnsServers = servers;

    }

    public void setExtraInfo(String extra){
        this.extraInfo = extra;
    }
}
