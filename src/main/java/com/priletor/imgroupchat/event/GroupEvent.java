package com.priletor.imgroupchat.event;

import java.util.Observable;

/**
 * Changes of the joined groups (data: the group's cache entry, or its id for DEL), told to its
 * observers (GroupManager).
 */
public class GroupEvent extends Observable {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public enum NotifyType {
        ADD, UPDATE, DEL, REFRESH
    }

    public static class Notification {
        public NotifyType type;
        public Object data;
    }
}
