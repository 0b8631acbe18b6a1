/*
 * Base of one pay task: the constructor copies the call's parameters, prepare hands it the
 * listener's proxy, the subclass's execute fills result, and finish delivers that result unless
 * cancel came first.
 */
package com.dalreren.task;

import android.content.Context;

import com.dalreren.bean.Action;
import com.dalreren.bean.MsgResult;

import java.util.HashMap;
import java.util.Map;

/**
 * One pay component task: prepared with the listener's proxy, executed, then finished by telling
 * the listener its result.
 */
public abstract class TaskScheduler {
    public final String taskName;
    protected final Context context;
    /**
     * Gets the caller's entries in the constructor, and a null map leaves it empty.
     */
    protected final HashMap<String, String> map = new HashMap<>();
    protected final Action action;
    protected final MsgResult result = new MsgResult();
    protected ObserverProxy observer;
    /**
     * Volatile so that a cancel made on another thread is seen by finish.
     */
    private volatile boolean cancelled;

    protected TaskScheduler(Context context, Map<String, String> map, Action action, String taskName) {
        this.context = context;
        if (map != null) {
            this.map.putAll(map);
        }
        this.action = action;
        this.taskName = taskName;
    }

    public void prepare(ObserverProxy observer) {
        this.observer = observer;
    }

    public abstract void execute();

    /**
     * Notifies the observer passed in here, not the one kept by prepare.
     */
    public void finish(ObserverProxy observer) {
        if (!cancelled) {
            observer.notifyResult(result);
        }
    }

    public boolean cancel(String reason) {
        cancelled = true;
        return true;
    }
}
