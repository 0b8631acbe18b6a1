package com.tencent.imsdk.ext.group;

/** Stand-in for the Tencent IM SDK's group request (see com.tencent.imsdk.TIMManager). */
public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    private final String toUser;
    private final TIMGroupPendencyGetType pendencyType;
    private final long addTime;

    public TIMGroupPendencyItem(String groupId, String fromUser, String toUser, TIMGroupPendencyGetType pendencyType, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.pendencyType = pendencyType;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public TIMGroupPendencyGetType getPendencyType() {
        return pendencyType;
    }

    public long getAddTime() {
        return addTime;
    }
}
