package com.tencent.imsdk.ext.group;

/** Stand-in for the Tencent IM SDK's group request kinds (see com.tencent.imsdk.TIMManager). */
public enum TIMGroupPendencyGetType {
    APPLY_BY_SELF, INVITED_BY_OTHER
}
