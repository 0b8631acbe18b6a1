/*
 * Passes only its task name to CarrierTask, whose execute always ends it failed.
 */
package com.dalreren.task.impl;

import android.content.Context;

import com.dalreren.bean.Action;

import java.util.Map;

/** Stand-in: see CarrierTask. */
public class RdoWapTask extends CarrierTask {
    public RdoWapTask(Context context, Map<String, String> map, Action action) {
        super(context, map, action, "RdoWapTask");
    }
}
