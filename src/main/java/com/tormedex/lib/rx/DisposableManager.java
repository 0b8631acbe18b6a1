package com.tormedex.lib.rx;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Running tasks by name: a new task under a name disposes the one before it; all can be disposed at once.
 */
public class DisposableManager {
    private final Map<String, Disposable> tasks = new HashMap<>();

    public synchronized void add(String key, Disposable disposable) {
        Disposable old = tasks.put(key, disposable);
        if (old != null && old != disposable) {
            old.dispose();
        }
    }

    public synchronized void disposeAll() {
        for (Disposable d : tasks.values()) {
            d.dispose();
        }
        tasks.clear();
    }

    /** Forgets the tasks without disposing them. */
    public synchronized void clear() {
        tasks.clear();
    }
}
