package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's group member (see TIMManager). */
public class TIMGroupMemberInfo {
    private final String user;
    TIMGroupMemberRoleType role;
    /** Seconds since the epoch until which the member may not speak. */
    long silenceUntil;

    TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public long getSilenceSeconds() {
        return silenceUntil;
    }
}
