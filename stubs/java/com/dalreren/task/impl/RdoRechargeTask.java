/*
 * Ignores the listener argument and passes only its task name to CarrierTask, whose execute always
 * fails.
 */
package com.dalreren.task.impl;

import android.content.Context;

import com.dalreren.bean.Action;

import java.io.Serializable;
import java.util.Map;

/** Stand-in: see CarrierTask. */
public class RdoRechargeTask extends CarrierTask {
    public RdoRechargeTask(Context context, Map<String, String> map, Action action, Serializable listener) {
        super(context, map, action, "RdoRechargeTask");
    }
}
