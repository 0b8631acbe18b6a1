package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tencent IM SDK's friend list cache (see com.tencent.imsdk.TIMManager). */
public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy instance = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return instance;
    }

    /** The logged-in user's friends by friend group (those named, or all for null); null before log-in. */
    public List<TIMFriendGroup> getFriendsByGroups(List<String> groupNames) {
        TIMManager im = TIMManager.getInstance();
        if (im.getLoginUser() == null) {
            return null;
        }
        Map<String, TIMFriendGroup> byName = new LinkedHashMap<>();
        Map<String, String> friends = im.friendTable().get(im.getLoginUser());
        if (friends != null) {
            for (Map.Entry<String, String> friend : friends.entrySet()) {
                TIMUserProfile profile = im.userTable().get(friend.getKey());
                if (profile == null || groupNames != null && !groupNames.contains(friend.getValue())) {
                    continue;
                }
                if (!byName.containsKey(friend.getValue())) {
                    byName.put(friend.getValue(), new TIMFriendGroup(friend.getValue()));
                }
                byName.get(friend.getValue()).profiles.add(profile);
            }
        }
        return new ArrayList<>(byName.values());
    }
}
