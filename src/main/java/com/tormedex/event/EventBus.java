package com.tormedex.event;

/**
 * The reader's event bus: greenrobot EventBus 2 (subscribers' onEvent / onEventMainThread methods),
 * one instance for the reader.
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
