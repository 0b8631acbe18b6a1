package com.calravo.imlib.core.message;

/** A message's kind, with its format code on the chat server (msg_format). */
public enum Type {
    TEXT(1), IMAGE(2), PRODUCT(3), ORDER(4), SYS_CMD(5), MSG_TYPING(6);

    private final int code;

    Type(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
