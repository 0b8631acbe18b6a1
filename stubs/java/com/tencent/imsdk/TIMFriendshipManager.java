package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's profile look-up (see TIMManager). */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profiles of the users the IM knows; error 70107 when none is. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (String id : identifiers) {
            TIMUserProfile profile = TIMManager.getInstance().users.get(id);
            if (profile != null) {
                profiles.add(profile);
            }
        }
        if (profiles.isEmpty()) {
            callBack.onError(70107, "no such user");
        } else {
            callBack.onSuccess(profiles);
        }
    }
}
