/*
 * Passes only its task name to CarrierTask, whose execute always ends the task failed.
 */
package com.dalreren.task.impl;

import android.content.Context;

import com.dalreren.bean.Action;

import java.util.Map;

/** Stand-in: see CarrierTask. */
public class MonthDetailTask extends CarrierTask {
    public MonthDetailTask(Context context, Map<String, String> map, Action action) {
        super(context, map, action, "MonthDetailTask");
    }
}
