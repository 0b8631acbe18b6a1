package com.tormedex.pay;

import com.tormedex.AppConst;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The listener handed to the pay component with a call: the component sends its requests through
 * it (OkRequest, to the reader's server) and reports its result to it (update), for which the
 * caller may wait.
 */
public class Observer implements Serializable {
    private final int actionOrdinal;
    private final transient CountDownLatch done = new CountDownLatch(1);
    private volatile boolean paid;
    private volatile Map<String, String> result;

    public Observer(int actionOrdinal) {
        this.actionOrdinal = actionOrdinal;
    }

    public int getActionOrdinal() {
        return actionOrdinal;
    }

    public String OkRequest(HashMap<String, String> data, boolean needEncryptString, Object task) {
        try {
            return ApiManager.getInstance(AppConst.getAppContext()).sendPayOrder(data);
        } catch (Exception e) {
            AppLogger.log(e);
            return "";
        }
    }

    public void addLog(String api, String status, String detail) {
        AppLogger.debug("pay " + api + status + detail);
    }

    @SuppressWarnings("unchecked")
    public void update(boolean ok, int what, Exception e, String errCode, String errDes, Map map) {
        HashMap<String, String> all = new HashMap<String, String>(map);
        all.put("err_code", errCode);
        all.put("errdes", errDes);
        paid = ok;
        result = all;
        done.countDown();
    }

    /** The result once reported (null when none came within the time). */
    public Map<String, String> await(long millis) throws InterruptedException {
        done.await(millis, TimeUnit.MILLISECONDS);
        return result;
    }

    public boolean isPaid() {
        return paid;
    }
}
