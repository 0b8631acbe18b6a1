package com.calravo.chuchutui.account.event;

/**
 * Posted on the EventBus when the account changes.
 */
public enum AccountEvent {
    LOGIN_SUCCESS,
    LOGIN_FAILED
}
