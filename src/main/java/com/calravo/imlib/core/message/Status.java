package com.calravo.imlib.core.message;

/** Where a message the user sends stands. */
public enum Status {
    CREATE, SENDING, SUCCESS, FAILED
}
