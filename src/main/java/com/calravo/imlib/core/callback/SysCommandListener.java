package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.SysCommandMessage;

/** The chat server's commands (tips, transfers, log-outs). */
public interface SysCommandListener {
    void onSysCommand(SysCommandMessage message);
}
