package com.dalreren.api;

import android.content.Context;

import com.dalreren.bean.Action;
import com.dalreren.task.ActionDispatcher;

import java.io.Serializable;
import java.util.Map;

/**
 * The pay component's entry, which the app's proxy (DalreRenManager) loads by name and forwards
 * its calls to: a call's function code is the Action it dispatches.
 */
public class UtilDalreren {
    /** The build time of this pay component (no downloaded one is used). */
    public static String getPayDexTime() {
        return "0";
    }

    @SuppressWarnings("unchecked")
    public void execute(Context context, Map map, int functionCode, Serializable listener) {
        ActionDispatcher.runAction(context, map, Action.getByOrdinal(functionCode), listener);
    }
}
