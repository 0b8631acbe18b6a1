package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

/** Stand-in for the Tencent IM SDK's own membership of a group (see com.tencent.imsdk.TIMManager). */
public class TIMGroupBasicSelfInfo {
    private final TIMGroupMemberRoleType role;

    TIMGroupBasicSelfInfo(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }
}
