package com.tencent.imsdk.ext.group;

/** Stand-in for the Tencent IM SDK's group details (see com.tencent.imsdk.TIMManager). */
public class TIMGroupDetailInfo {
    /**
     * Only id, name and type; the SDK's details also give owner, member count.
     */
    private final String groupId;
    private final String groupName;
    private final String groupType;

    TIMGroupDetailInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
