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

    public void notify(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new Notification(type, data));
    }

    public enum NotifyType {
        ADD, UPDATE, DEL, REFRESH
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
