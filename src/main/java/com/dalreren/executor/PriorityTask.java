package com.dalreren.executor;

/**
 * A named pay task that runs before those of lower priority; cancel tells it to stop.
 */
public class PriorityTask implements Runnable, Comparable<PriorityTask> {
    private final String name;
    private final int priority;

    public PriorityTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public void run() {
    }

    public boolean cancel(String reason) {
        return false;
    }

    @Override
    public int compareTo(PriorityTask other) {
        return other.priority - priority;
    }

    @Override
    public String toString() {
        return name + "(" + priority + ")";
    }
}
