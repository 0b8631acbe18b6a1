package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's friend group (see com.tencent.imsdk.TIMManager). */
public class TIMFriendGroup {
    private final String groupName;
    final List<TIMUserProfile> profiles = new ArrayList<>();

    TIMFriendGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TIMUserProfile> getProfiles() {
        return profiles;
    }
}
