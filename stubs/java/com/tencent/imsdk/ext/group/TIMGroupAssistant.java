package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMManager;

import java.util.List;

/** Stand-in for the Tencent IM SDK's joined-group cache (see com.tencent.imsdk.TIMManager). */
public class TIMGroupAssistant {
    private static final TIMGroupAssistant instance = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return instance;
    }

    /** The logged-in user's groups (those named, or all for null); null before log-in. */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        return TIMGroupManagerExt.getInstance().joinedGroups(TIMManager.getInstance().getLoginUser(), groupIds);
    }
}
