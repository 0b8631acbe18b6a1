package com.priletor.imgroupchat.event;

import java.util.Observable;

/**
 * Changes of the friend list, told to its observers (FriendshipManager).
 */
public class FriendshipEvent extends Observable {
    /** The profile's custom field that holds a user's attestation. */
    public static final String CUSTOM_INFO_KEY = "Tag_Profile_Custom_Attest";

    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public void notify(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new Notification(type, data));
    }

    public enum NotifyType {
        ADD, DEL, REFRESH, ADD_REQ, PROFILE_UPDATE, GROUP_UPDATE
    }

    public static class Notification {
        public final NotifyType type;
        public final Object data;

        Notification(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
