package com.dalreren.task.impl;

import android.content.Context;

import com.dalreren.bean.Action;
import com.dalreren.task.TaskScheduler;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Orders chapters (or a month's subscription) from the reader's server, which buys them from the
 * user's balance when it is enough. The result's map carries what the server answered
 * ("need_recharge" "1" when the balance is short).
 */
public class OrderTask extends TaskScheduler {

    public OrderTask(Context context, Map<String, String> map, Action action) {
        super(context, map, action, "OrderTask");
    }

    @Override
    public void execute() {
        map.put("action", action.name());
        String body = observer.sendRequest(map, false, this);
        result.map.putAll(map);
        try {
            JSONObject answer = new JSONObject(body);
            JSONObject pri = answer.optJSONObject("pri");
            for (Iterator<String> keys = pri.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.map.put(key, pri.optString(key));
            }
            result.relult = "0".equals(answer.getJSONObject("pub").optString("status")) && "1".equals(pri.optString("result"));
            if (!result.relult) {
                result.errType.setErrCode(action, 2);
                result.errType.setErrDes(pri.optString("msg"));
            }
        } catch (Exception e) {
            result.exception = e;
            result.errType.setErrCode(action, 1);
            result.errType.setErrDes("订购请求失败");
        }
        result.what = result.relult ? 200 : 400;
    }
}
