package com.tormedex.event;

import android.os.Bundle;

/**
 * Sends the reader's screen messages on its event bus: a request code, the screen it is for and
 * its values.
 */
public class EventBusUtils {
    private static final EventBusUtils INSTANCE = new EventBusUtils();

    public static EventBusUtils getInstance() {
        return INSTANCE;
    }

    public void sendMessage(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().post(new EventMessage(requestCode, type, bundle));
    }

    public static class EventMessage {
        public final int requestCode;
        public final String type;
        public final Bundle bundle;

        public EventMessage(int requestCode, String type, Bundle bundle) {
            this.requestCode = requestCode;
            this.type = type;
            this.bundle = bundle;
        }
    }
}
