package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.SysCommandMessage;

/** The IM's network status and its server's system commands. */
public interface ImListener {
    void onNetworkStatusChanged(NetworkStatus status);

    void onSysCommand(SysCommandMessage message);
}
