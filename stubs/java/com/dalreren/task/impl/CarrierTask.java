package com.dalreren.task.impl;

import android.content.Context;

import com.dalreren.bean.Action;
import com.dalreren.task.TaskScheduler;

import java.util.Map;

/**
 * Stand-in for the pay component's tasks that go through a mobile carrier's services (the
 * carrier's sign-in, registration and net check, its reading recharge and monthly billing, reward
 * tickets, chapter updates), which cannot be had here: each ends failed, telling that the service
 * is not available, and pays nothing.
 */
public class CarrierTask extends TaskScheduler {

    protected CarrierTask(Context context, Map<String, String> map, Action action, String taskName) {
        super(context, map, action, taskName);
    }

    @Override
    public void execute() {
        result.map.putAll(map);
        result.relult = false;
        result.what = 400;
        result.errType.setErrCode(action, 9);
        result.errType.setErrDes("运营商服务不可用");
    }
}
