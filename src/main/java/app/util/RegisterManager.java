/*
 * Registers the user with the server once and passes the outcome to every waiting PayCallback.
 * register either answers at once when UserPrefs already holds a user id, or starts a background
 * RegisterTask; while a task is unfinished, further calls only queue their callbacks. The task
 * checks the network and calls doRegister, which fetches server data under a class-wide lock and
 * copies the returned user fields into UserPrefs. onPostExecute then hands the result map to
 * notifyResult on the main thread, which calls each queued callback once and empties the list.
 * Success is signalled by the "result" key being "success".
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.calravo.core.utils.net.NetworkUtils;

import com.tormedex.utils.AppLogger;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.net2.ApiManager;
import com.tormedex.net2.ServerUrls;
import com.tormedex.pay.PayCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 初始化工具类
 */

public class RegisterManager {

    /**
     * Holds the task in flight; register reads its status to avoid a second request, and onResult
     * resets it to null once the outcome is delivered.
     */
    RegisterTask registerTask = null;

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile RegisterManager instance;

    /**
     * Callbacks waiting for the next result; notifyResult calls each one once and then drops it.
     */
    ArrayList<PayCallback> callbacks = new ArrayList<PayCallback>();


    /**
     * 获取单例
     *
     * @return 单例
     */
    public static RegisterManager getInstance() {
        if (instance == null) {
            synchronized (RegisterManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from creating two instances.
                if (instance == null) {
                    instance = new RegisterManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null map leaves result empty, so every callback gets onFail(null); only a "result" of
     * "success" leads to onSuccess with code 0, and any other value, including a missing key,
     * leads to onFail with the map.
     */
    private synchronized void notifyResult(Map<String, String> resultMap) {
        if (!callbacks.isEmpty()) {
            String result = "";
            if (resultMap != null)
                result = resultMap.get("result");
            for (PayCallback cb : callbacks) {
                if ("success".equals(result)) {
                    cb.onSuccess(0, resultMap);
                } else {
                    cb.onFail(resultMap);
                }
            }
            // Clearing after dispatch means a callback added later waits for a fresh result
            // instead of receiving this one again.
            callbacks.clear();
        }
    }

    /**
     * 注册
     */
    public void register(Context context, PayCallback cb) {
        //把回调接口保存一下
        if (cb != null) {
            // Queued before the early return below, so the immediate already-registered answer
            // also reaches it.
            callbacks.add(cb);
        }
        // A stored user id means registration already happened; the answer is delivered
        // synchronously on the calling thread with the same "success" result as a network
        // registration but a different msg text.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(context).getUserId())) {
            HashMap<String, String> resultMap = new HashMap<String, java.lang.String>();
            resultMap.put("msg", "已注册");
            resultMap.put("result", "success");
            notifyResult(resultMap);
            return;
        }
        if (registerTask != null) {
            // Pending or running: the callback is already queued and will be served when this
            // task's result arrives.
            if (registerTask.getStatus() != AsyncTask.Status.FINISHED) {
                //正在运行 不再重复请求
                return;
            }
            // A task that has already finished is cancelled and replaced.
            registerTask.cancel(true);
        }
        // forceRegister is false here, so doRegister rechecks the stored user id under its lock
        // and skips the network call if an id was saved in the meantime.
        registerTask = new RegisterTask(context, false);
        registerTask.startRegister();
    }

    /**
     * 注册真实网络请求
     *
     * @param context       上下文
     * @param forceRegister 是否强制重新注册
     * @return 注册结果 key: result:success-注册成功 , msg:返回消息描述
     */
    public Map<String, String> doRegister(Map<String, String> resultMap, Context context, boolean forceRegister) throws Exception {
        // Locking on the class object serialises every doRegister call, so two requests cannot
        // fetch and write user data at the same time.
        synchronized (RegisterManager.class) {
            if (forceRegister || TextUtils.isEmpty(UserPrefs.getInstance(context).getUserId())) {
                MakeUp230BeanInfo tInfo = ApiManager.getInstance(context).getDefaultMakeUp230();
                // Only a non-null response whose public status is "0" and that carries
                // registerBean produces success; otherwise resultMap comes back unchanged, and
                // RegisterTask turns the missing "success" into a failure. An exception from the
                // fetch propagates to the caller.
                if (tInfo != null && tInfo.publicBean != null && "0".equals(tInfo.publicBean.getStatus())) {
                    if (tInfo.registerBean != null) {
                        if (TextUtils.isEmpty(tInfo.registerBean.basicUrl)) {
                            //为空使用默认地址
                            tInfo.registerBean.basicUrl = ServerUrls.getPortalUrl();
                        }
                        UserPrefs prefs = UserPrefs.getInstance(context);
                        // The user id is saved only when the response has one, and
                        // ReportUtil.flush runs right after that save.
                        if (!TextUtils.isEmpty(tInfo.registerBean.userId)) {
                            UserPrefs.getInstance(context).setUserId(tInfo.registerBean.userId);
                            prefs.setToken(prefs.getToken());
                            ReportUtil.flush(context);
                        }
                        if (!TextUtils.isEmpty(tInfo.registerBean.channelFee)) {
                            UserPrefs.getInstance(context).setChannelFee(tInfo.registerBean.channelFee);
                        }
                        // The remaining sum is stored only when both the amount and its unit are
                        // present, so the two values are always written together.
                        if (!TextUtils.isEmpty(tInfo.registerBean.remainSum) && !TextUtils.isEmpty(tInfo.registerBean.pirceUnit)) {
                            UserPrefs.getInstance(context).setRemainSum(tInfo.registerBean.remainSum, tInfo.registerBean.pirceUnit);
                        }
                        if (!TextUtils.isEmpty(tInfo.registerBean.phoneNum)) {
                            // The phone number is stored under a raw key, so readers must use the
                            // same key string.
                            UserPrefs.getInstance(context).putString("user.bind.phone.num", tInfo.registerBean.phoneNum);
                        }
                        if (tInfo.registerBean != null)
                            UserPrefs.getInstance(context).setUserAvatar(tInfo.registerBean.user_avater);
                        // Success here does not depend on a user id being returned; it needs only
                        // the status check and a registerBean.
                        resultMap.put("msg", "注册成功");
                        resultMap.put("result", "success");
                    }
                }
            } else {
                resultMap.put("msg", "已注册");
                resultMap.put("result", "success");
            }
        }
        return resultMap;
    }

    /**
     * 注册任务
     */
    private class RegisterTask extends AsyncTask<Void, Void, Map<java.lang.String, java.lang.String>> {

        /**
         * Used for the network check and for UserPrefs throughout the task's lifetime.
         */
        Context context;
        boolean running = false;
        boolean forceRegister = false;

        /**
         * 构造函数
         *
         * @param context       上下文
         * @param forceRegister 是否强制注册
         */
        public RegisterTask(Context context, boolean forceRegister) {
            this.context = context;
            this.forceRegister = forceRegister;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void startRegister() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On API 11 and above the thread pool lets the task run alongside other AsyncTasks
                // instead of waiting on the default serial executor; older versions fall back to
                // execute.
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                execute();
            }
        }

        @Override
        protected synchronized Map<String, String> doInBackground(Void... params) {
            // Every path returns a map with "result" and "msg"; with no network the task fails at
            // once without calling doRegister.
            Map<String, String> resultMap = new HashMap<String, java.lang.String>();
            try {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    resultMap.put("result", "failed");
                    resultMap.put("msg", "无网络连接");
                    return resultMap;
                }
                // The flag marks that a request is in progress.
                running = true;
                resultMap = doRegister(resultMap, context, forceRegister);

                // Anything other than an explicit "success" from doRegister is overwritten as a
                // failure, which covers a rejected server status.
                if ("success".equals(resultMap.get("result"))) {
                    return resultMap;
                }
                resultMap.put("result", "failed");
                resultMap.put("msg", "注册失败");
                return resultMap;
            } catch (Exception e) {
                // Exceptions are logged and mapped to the same failure message, so callbacks
                // receive a map and never the exception itself.
                AppLogger.log(e);
                resultMap.put("result", "failed");
                resultMap.put("msg", "注册失败");
            } finally {
                running = false;
            }
            return resultMap;
        }

        //运行结束
        @Override
        protected void onPostExecute(Map<java.lang.String, java.lang.String> stringStringMap) {
            onResult(stringStringMap);
        }

        /**
         * Runs on the main thread through onPostExecute; after delivering to the callbacks it
         * clears registerTask so the next register call starts a new task.
         */
        protected void onResult(Map<String, String> result) {
            notifyResult(result);
            super.onPostExecute(result);
            this.cancel(true);
            registerTask = null;
        }
    }
}
