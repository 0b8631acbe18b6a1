package com.tormedex.bean;

/**
 * The shelf's notices, as ShelfView.showNotifications lists them.
 */
public class ShelfNotificationBean extends BaseBean<ShelfNotificationBean> {

    public static class ShelfNotification implements java.io.Serializable {
    }
}
