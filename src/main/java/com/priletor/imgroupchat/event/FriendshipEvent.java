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

    public enum NotifyType {
        ADD, DEL, REFRESH, ADD_REQ, PROFILE_UPDATE, GROUP_UPDATE
    }

    public static class Notification {
        public NotifyType type;
        public Object data;
    }
}
