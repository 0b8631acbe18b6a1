package com.tencent.imsdk.ext.sns;

/** Stand-in for the Tencent IM SDK's friendship check result (see com.tencent.imsdk.TIMManager). */
public class TIMFriendCheckResult {
    private final TIMFriendRelationType relationType;

    TIMFriendCheckResult(TIMFriendRelationType relationType) {
        this.relationType = relationType;
    }

    public TIMFriendRelationType getRelationType() {
        return relationType;
    }
}
