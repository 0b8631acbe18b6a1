package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tencent IM SDK's friendship checks (see com.tencent.imsdk.TIMManager). */
public class TIMFriendshipManagerExt {
    private static final TIMFriendshipManagerExt instance = new TIMFriendshipManagerExt();

    public static TIMFriendshipManagerExt getInstance() {
        return instance;
    }

    /** Each identifier's relation to the logged-in user (one way unless bidirection); error 6014 before log-in. */
    public void checkFriends(TIMFriendCheckParam param, TIMValueCallBack<List<TIMFriendCheckResult>> callBack) {
        TIMManager im = TIMManager.getInstance();
        String self = im.getLoginUser();
        if (self == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        List<TIMFriendCheckResult> results = new ArrayList<>();
        for (String id : param.identifiers) {
            boolean mine = has(im.friendTable().get(self), id);
            boolean theirs = param.bidirection && has(im.friendTable().get(id), self);
            results.add(new TIMFriendCheckResult(mine && theirs ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH
                    : mine ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_MY_UNI
                    : theirs ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_OTHER_UNI
                    : TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_NONE));
        }
        callBack.onSuccess(results);
    }

    private static boolean has(Map<String, String> friends, String id) {
        return friends != null && friends.containsKey(id);
    }
}
