/*
 * Keeps a lazily created singleton cache of the groups the user belongs to, split into lists keyed
 * by the group type strings Public, Private and ChatRoom. It loads from the SDK group assistant on
 * creation and after refresh or conversation events, and applies add, update and delete
 * notifications one group at a time. Every lookup by id scans all three lists and falls back to a
 * default when the id is absent. Unlike FriendshipManager it notifies no observers of its own.
 */
package com.priletor.imgroupchat.conversation.model;

import com.priletor.imgroupchat.event.ConversationEvent;
import com.priletor.imgroupchat.event.GroupEvent;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 群管理
 * <p>
 * 提供群组数据，并管理缓存更新
 */
public class GroupManager implements Observer {
    /**
     * Shared instance; null before first use and after release.
     */
    private static GroupManager instance;
    //我所在的群，分为公开群、私有群、聊天室
    private Map<String, List<GroupInfoWrapper>> groupsByType = new HashMap<>();

    /**
     * 构造器，注册事件监听并加载数据
     */
    private GroupManager() {
        // The three lists are created up front and reload only empties them, so these keys stay; a
        // group whose type string matches none of them is never cached.
        groupsByType.put("Public", new ArrayList<GroupInfoWrapper>());
        groupsByType.put("Private", new ArrayList<GroupInfoWrapper>());
        groupsByType.put("ChatRoom", new ArrayList<GroupInfoWrapper>());
        GroupEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
        // Loads only after subscribing, so an event that arrives after subscription still leads to
        // a reload.
        reload();
    }

    /**
     * 获取单例对象
     *
     * @return 返回管理类的单例对象
     */
    public synchronized static GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * Empties each list rather than the map; if the SDK returns null, all three lists stay empty.
     */
    private void reload() {
        for (String groupType : groupsByType.keySet()) {
            groupsByType.get(groupType).clear();
        }
        List<TIMGroupCacheInfo> groups = TIMGroupAssistant.getInstance().getGroups(null);
        if (groups == null) {
            return;
        }
        for (TIMGroupCacheInfo group : groups) {
            // The group's type string picks the list; a type outside the three keys gives null and
            // the group is skipped.
            List<GroupInfoWrapper> gp = groupsByType.get(group.getGroupInfo().getGroupType());
            if (gp == null) {
                continue;
            }
            gp.add(new GroupInfoWrapper(group));
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // ADD and UPDATE both upsert, DEL removes by id, REFRESH reloads everything, and any
        // conversation event reloads too. The casts assume notify.data holds a cache entry for ADD
        // and UPDATE and a group id for DEL.
        if (observable instanceof GroupEvent) {
            if (data instanceof GroupEvent.Notification) {
                GroupEvent.Notification notify = (GroupEvent.Notification) data;
                switch (notify.type) {
                    case ADD:
                        updateGroup((TIMGroupCacheInfo) notify.data);
                        break;
                    case UPDATE:
                        updateGroup((TIMGroupCacheInfo) notify.data);
                        break;
                    case DEL:
                        removeGroup((String) notify.data);
                        break;
                    case REFRESH:
                        reload();
                        break;
                }
            }
        } else if (observable instanceof ConversationEvent) {
            reload();
        }
    }

    /**
     * Upsert: if a group with the same id is already in its type's list, its contents are replaced
     * in place; otherwise it is appended. So a repeated ADD never creates a duplicate entry.
     */
    private void updateGroup(TIMGroupCacheInfo groupInfo) {
        // After release clears the map, every type lookup is null, so late notifications stop
        // here.
        if (groupsByType == null || groupsByType.get(groupInfo.getGroupInfo().getGroupType()) == null) {
            return;
        }
        for (GroupInfoWrapper group : groupsByType.get(groupInfo.getGroupInfo().getGroupType())) {
            if (group.getGroupId().equals(groupInfo.getGroupInfo().getGroupId())) {
                group.update(groupInfo);
                return;
            }
        }
        groupsByType.get(groupInfo.getGroupInfo().getGroupType()).add(new GroupInfoWrapper(groupInfo));
    }

    /**
     * Removes only the first match across all lists; an unknown id changes nothing.
     */
    private void removeGroup(String groupId) {
        for (String groupType : groupsByType.keySet()) {
            // Removing through the iterator avoids ConcurrentModificationException from changing
            // the list while looping over it.
            for (Iterator<GroupInfoWrapper> iterator = groupsByType.get(groupType).iterator(); iterator.hasNext(); ) {
                GroupInfoWrapper group = iterator.next();
                if (group.getGroupId().equals(groupId)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * 检查我在不在群里
     *
     * @param id 群Id
     * @return 在群里返回true
     */
    public boolean isInGroup(String id) {
        // True as soon as any cached group in any list has this id.
        for (String groupType : groupsByType.keySet()) {
            for (GroupInfoWrapper group : groupsByType.get(groupType)) {
                if (group.getGroupId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取在群里的角色，如果不在群里则返回TIMGroupMemberRoleType.NotMember
     *
     * @param id 群Id
     * @return 群角色
     */
    public TIMGroupMemberRoleType getSelfRole(String id) {
        // Returns the role from the first cached group with this id, or NotMember when none
        // matches.
        for (String groupType : groupsByType.keySet()) {
            for (GroupInfoWrapper group : groupsByType.get(groupType)) {
                if (group.getGroupId().equals(id)) {
                    return group.getRole();
                }
            }
        }
        return TIMGroupMemberRoleType.NotMember;
    }

    /**
     * Falls back to NotReceive when the group is not cached, so an unknown group reads as not
     * receiving messages.
     */
    public TIMGroupReceiveMessageOpt getReceiveOption(String id) {
        for (String groupType : groupsByType.keySet()) {
            for (GroupInfoWrapper group : groupsByType.get(groupType)) {
                if (group.getGroupId().equals(id)) {
                    return group.getReceiveOption();
                }
            }
        }
        return TIMGroupReceiveMessageOpt.NotReceive;
    }

    /**
     * Returns an empty string rather than null for an unknown id, which keeps string concatenation
     * in GroupManageConversation from inserting the word null.
     */
    public String getGroupName(String id) {
        for (String groupType : groupsByType.keySet()) {
            for (GroupInfoWrapper group : groupsByType.get(groupType)) {
                if (group.getGroupId().equals(id)) {
                    return group.getGroupName();
                }
            }
        }
        return "";
    }

    /**
     * 释放资源
     */
    public void release() {
        // Unsubscribes, then clears the map itself rather than just the lists, and drops the
        // singleton so the next getInstance builds fresh lists and reloads.
        if (instance == null) {
            return;
        }
        GroupEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
        groupsByType.clear();
        instance = null;
    }
}
