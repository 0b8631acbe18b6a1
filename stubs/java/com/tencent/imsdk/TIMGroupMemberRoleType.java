package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's member roles (see TIMManager). */
public enum TIMGroupMemberRoleType {
    Owner, Admin, Normal, NotMember
}
