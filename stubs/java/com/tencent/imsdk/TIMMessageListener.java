package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK's new-message listener (see TIMManager). */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
