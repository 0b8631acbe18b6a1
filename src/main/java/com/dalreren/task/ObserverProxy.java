/*
 * Wraps the caller's Serializable observer and reaches its methods only through reflection, by
 * name and exact parameter types. notifyResult and writeLog look up update and addLog on the
 * target's class when its simple name is Observer, otherwise one level up. sendRequest and
 * reportUmeng look only at the target's own class. Each call catches reflection and invocation
 * failures and falls back to an empty string, Action.NONE or nothing instead of throwing.
 */
package com.dalreren.task;

import android.content.Context;

import com.dalreren.bean.Action;
import com.dalreren.bean.MsgResult;
import com.dalreren.util.PayLogger;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ObserverProxy {

    private Serializable target;

    public Serializable getTarget() {
        return target;
    }

    public ObserverProxy(Serializable target) {
        this.target = target;
    }

    public void notifyResult(final MsgResult result) {
        try {
            // Matches by class name, so a subclass of MsgResult is ignored, and a null result is
            // dropped silently.
            if (result == null || !result.getClass().getName().equals(MsgResult.class.getName())) {
                return;
            }
            Class<?> c = target.getClass();
            Method m = null;
            if (!"Observer".equals(c.getSimpleName())) {
                c = c.getSuperclass();
            }
            // getDeclaredMethod sees only methods declared on that exact class, which is why the
            // lookup may step up to the superclass.
            m = c.getDeclaredMethod("update", new Class[]{boolean.class, int.class, Exception.class, String.class, String.class, Map.class});
            // Arguments follow the update signature order: success flag, what code, exception,
            // error code, error description and extra map.
            m.invoke(target, result.relult, result.what, result.exception, result.errType.getErrCode(), result.errType.getErrDes(), result.map);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public String sendRequest(HashMap<String, String> data, boolean needEncryptString, Object task) {
        Class<?> c = target.getClass();
        String body = "";
        try {
            Method sr = c.getDeclaredMethod("OkRequest", new Class[]{HashMap.class, boolean.class, Object.class});
            Object obj = sr.invoke(target, data, needEncryptString, task);
            // A non-String return, or any failure, leaves body as the empty string.
            if (obj instanceof String) {
                body = (String) obj;
            }
        } catch (Exception e) {
            PayLogger.debug("Exception:" + e.toString());
        }
        return body;
    }

    public void reportUmeng(Context context, Map<String, String> map) {
        try {
            Class<?> c = target.getClass();
            Method um = c.getDeclaredMethod("upUmeng", new Class[]{Map.class});
            um.invoke(target, map);
        } catch (Exception e) {
            PayLogger.debug("Exception:" + e.toString());
            e.printStackTrace();
        }
    }

    public void writeLog(String api, String status, String detail) {
        try {
            Class<?> c = target.getClass();
            Method ul = null;
            if (!"Observer".equals(c.getSimpleName())) {
                c = c.getSuperclass();
            }
            ul = c.getDeclaredMethod("addLog", new Class[]{String.class, String.class, String.class});
            ul.invoke(target, api, status, detail);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public Action getAction() {
        Action action = Action.NONE;
        try {
            Class<?> c = target.getClass();
            Method sr = null;
            // Unlike the other lookups, this one compares the fully qualified class name.
            if (!"com.tormedex.pay.Observer".equals(c.getName())) {
                c = c.getSuperclass();
            }
            sr = c.getDeclaredMethod("getActionOrdinal");
            Object obj = sr.invoke(target);
            // The returned value is parsed through toString, so any object that prints as an
            // integer works; a failure leaves Action.NONE.
            int ordinal = Integer.parseInt(obj.toString());
            action = Action.getByOrdinal(ordinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }

}
