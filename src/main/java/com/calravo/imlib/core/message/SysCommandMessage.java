package com.calravo.imlib.core.message;

/**
 * A command of the chat server: a system tip, a log-out because another device logged in, or a
 * transfer to a person.
 */
public class SysCommandMessage extends MessageContent {
    public enum SysCommandType {
        SYSTEM_TIP, TICK_OFFLINE_BY_OTHER_DEVICE, MAN_ROUTE
    }

    private final SysCommandType sysCommandType;
    private String text;

    public SysCommandMessage(SysCommandType sysCommandType) {
        this.sysCommandType = sysCommandType;
    }

    public SysCommandMessage(SysCommandType sysCommandType, String text) {
        this.sysCommandType = sysCommandType;
        this.text = text;
    }

    @Override
    public Type type() {
        return Type.SYS_CMD;
    }

    /** The tip's text. */
    @Override
    public String getContent() {
        return text;
    }

    public SysCommandType getSysCommandType() {
        return sysCommandType;
    }
}
