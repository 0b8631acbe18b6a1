/*
 * Holds the group detail and the current user's own membership info taken from one SDK cache
 * entry, and answers id, name, role and receive-option queries from them. update swaps both parts
 * in place, so the wrapper keeps its position in GroupManager's lists.
 */
package com.priletor.imgroupchat.conversation.model;

import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.ext.group.TIMGroupBasicSelfInfo;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

/**
 * 群信息封装
 */
public class GroupInfoWrapper {
    private TIMGroupDetailInfo detailInfo;
    private TIMGroupBasicSelfInfo selfInfo;

    /**
     * 构造器
     * @param cacheInfo     缓存数据
     */
    public GroupInfoWrapper(TIMGroupCacheInfo cacheInfo) {
        // Both parts come from the same cache entry; if the SDK gives a null part, the getters
        // that read it throw NullPointerException.
        detailInfo = cacheInfo.getGroupInfo();
        selfInfo = cacheInfo.getSelfInfo();
    }

    /**
     * 获取Id
     */
    public String getGroupId() {
        return detailInfo.getGroupId();
    }

    /**
     * 更新数据
     */
    public void update(TIMGroupCacheInfo groupInfo) {
        // Replaces both parts together so name and role always come from the same cache entry.
        detailInfo = groupInfo.getGroupInfo();
        selfInfo = groupInfo.getSelfInfo();
    }

    /**
     * 获取群名
     */
    public String getGroupName() {
        return detailInfo.getGroupName();
    }

    /**
     * 获取我的角色
     */
    public TIMGroupMemberRoleType getRole() {
        return selfInfo.getRole();
    }

    /**
     * 获取消息接收选项
     */
    public TIMGroupReceiveMessageOpt getReceiveOption() {
        return selfInfo.getRecvMsgOption();
    }
}
