package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's group management (see com.tencent.imsdk.TIMManager). */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    List<TIMGroupCacheInfo> joinedGroups(String self, List<String> groupIds) {
        if (self == null) {
            return null;
        }
        List<TIMGroupCacheInfo> list = new ArrayList<>();
        for (TIMManager.Group group : TIMManager.getInstance().groupTable().values()) {
            TIMGroupMemberInfo me = group.members.get(self);
            if (me != null && (groupIds == null || groupIds.contains(group.id))) {
                list.add(new TIMGroupCacheInfo(new TIMGroupDetailInfo(group.id, group.name, group.type),
                        new TIMGroupBasicSelfInfo(me.getRole())));
            }
        }
        return list;
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        // Permissions are checked against the in-process tables, and the callback runs at once on
        // the calling thread, whereas the SDK asks its server and answers later.
        int code = TIMManager.getInstance().modifyMember(param.groupId, param.identifier, param.role, param.silence);
        if (code == 0) {
            callBack.onSuccess();
        } else {
            callBack.onError(code, code == 10004 ? "permission denied" : "not a group member");
        }
    }

    /** The members named, for a member of the group; error 10007 for anyone else. */
    public void getGroupMembersInfo(String groupId, List<String> identifiers, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        // Like the other calls here, this answers at once on the calling thread from the
        // in-process group table.
        TIMManager.Group group = TIMManager.getInstance().groupTable().get(groupId);
        if (group == null || !group.members.containsKey(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(10007, "not a group member");
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String id : identifiers) {
            if (group.members.containsKey(id)) {
                list.add(group.members.get(id));
            }
        }
        callBack.onSuccess(list);
    }

    /**
     * The join requests the logged-in user may see, newest first: their own, and the applications
     * to the groups they own or administer.
     */
    public void getGroupPendencyList(TIMValueCallBack<List<TIMGroupPendencyItem>> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        List<TIMGroupPendencyItem> list = new ArrayList<>();
        for (TIMGroupPendencyItem item : TIMManager.getInstance().pendencyTable()) {
            TIMManager.Group group = TIMManager.getInstance().groupTable().get(item.getGroupId());
            TIMGroupMemberInfo me = group == null ? null : group.members.get(self);
            boolean manages = me != null && me.getRole() != TIMGroupMemberRoleType.Normal;
            if (self.equals(item.getFromUser()) || self.equals(item.getToUser())
                    || manages && item.getPendencyType() == TIMGroupPendencyGetType.APPLY_BY_SELF) {
                list.add(0, item);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<TIMGroupPendencyItem>() {
            @Override
            public int compare(TIMGroupPendencyItem a, TIMGroupPendencyItem b) {
                return Long.compare(b.getAddTime(), a.getAddTime());
            }
        });
        callBack.onSuccess(list);
    }

    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private TIMGroupMemberRoleType role;
        private Long silence;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setRoleType(TIMGroupMemberRoleType role) {
            this.role = role;
        }

        /** Seconds to stay silent; 0 lifts it. */
        public void setSilence(long seconds) {
            this.silence = seconds;
        }
    }
}
