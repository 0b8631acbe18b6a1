package com.calravo.chuchutui.pay;

/**
 * Posted when a payment succeeded.
 */
public enum PayEvent {
    EVENT_PAY
}
