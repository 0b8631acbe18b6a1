/*
 * Holds the user's notice settings for chat messages, set one field at a time through its setters;
 * each flag starts false and the ring is null until its setter runs.
 */
package com.calravo.imlib.core.bean;

import android.net.Uri;

/** The user's notice settings for chat messages: notification, sound (and its ring), vibration. */
public class ChatOption {
    private boolean notificationEnable;
    private boolean noticedBySound;
    /**
     * Null until setRingUri is called.
     */
    private Uri ringUri;
    private boolean noticedByVibrate;

    public void setNotificationEnable(boolean notificationEnable) {
        this.notificationEnable = notificationEnable;
    }

    public void setNoticedBySound(boolean noticedBySound) {
        this.noticedBySound = noticedBySound;
    }

    public void setRingUri(Uri ringUri) {
        this.ringUri = ringUri;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }
}
