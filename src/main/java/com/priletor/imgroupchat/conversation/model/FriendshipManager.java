/*
 * Keeps a lazily created singleton cache of the user's friend groups, read from the IM SDK
 * friendship proxy. The constructor subscribes to friendship and conversation events and loads
 * once; each event afterwards rebuilds the whole cache and then notifies this object's own
 * observers. Lookups scan every group in turn. release unsubscribes and drops the singleton, so
 * the next getInstance subscribes and loads again.
 */
package com.priletor.imgroupchat.conversation.model;

import android.util.Log;

import com.priletor.imgroupchat.event.ConversationEvent;
import com.priletor.imgroupchat.event.FriendshipEvent;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendGroup;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友管理
 * <p>
 * 提供好友关系链数据，并监听好友关系链变更更新缓存
 */
public class FriendshipManager extends Observable implements Observer {
    /**
     * Shared instance; null before first use and after release.
     */
    private static FriendshipManager instance;
    private final String tag = "FriendshipInfo";
    //好友分组名称
    private List<String> friendGroupNames = new ArrayList<>();
    //好友分组中的好友列表
    private Map<String, List<UserProfileWrapper>> friendsByGroup = new HashMap<>();


    /**
     * 构造器，注册事件监听并加载数据
     */
    private FriendshipManager() {
        // Subscribing before the first load means any event raised afterwards triggers another
        // rebuild.
        FriendshipEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
        // 启动的时候调用一次刷新数据
        refresh();
    }

    /**
     * 获取单例对象
     *
     * @return 返回管理类的单例对象
     */
    public synchronized static FriendshipManager getInstance() {
        if (instance == null) {
            instance = new FriendshipManager();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        TIMManager.getInstance().getEnv();
        // Every listed friendship notification type leads to the same full rebuild;
        // non-Notification data is ignored, types not listed do nothing, and any other observable,
        // such as the conversation event, always rebuilds.
        if (observable instanceof FriendshipEvent) {
            if (data instanceof FriendshipEvent.Notification) {
                FriendshipEvent.Notification notify = (FriendshipEvent.Notification) data;
                Log.d(tag, "get notify type:" + notify.type);
                switch (notify.type) {
                    case ADD:
                        refresh();
                        break;
                    case DEL:
                        refresh();
                        break;
                    case REFRESH:
                        refresh();
                        break;
                    case ADD_REQ:
                        refresh();
                        break;
                    case PROFILE_UPDATE:
                        refresh();
                        break;
                    case GROUP_UPDATE:
                        refresh();
                        break;
                }
            }
        } else {
            refresh();
        }
    }


    /**
     * Clears first, so if the proxy returns null the cache stays empty and observers are not
     * notified. For groups A with u1 and u2, and B with u3, names become [A, B] and the map holds
     * A with two wrapped profiles and B with one.
     */
    private void refresh() {
        friendGroupNames.clear();
        friendsByGroup.clear();

        List<TIMFriendGroup> groups = TIMFriendshipProxy.getInstance().getFriendsByGroups(null);
        if (groups == null) {
            return;
        }
        for (TIMFriendGroup group : groups) {
            friendGroupNames.add(group.getGroupName());
            List<UserProfileWrapper> friends = new ArrayList<>();
            List<TIMUserProfile> timFriends = group.getProfiles();
            for (TIMUserProfile profile : timFriends) {
                friends.add(new UserProfileWrapper(profile));
            }
            // If two groups share a name, the name is listed twice but the later group's list
            // replaces the earlier one in the map.
            friendsByGroup.put(group.getGroupName(), friends);
        }
        // Observable.notifyObservers does nothing unless the changed flag is set, so observers
        // miss the rebuild without this call.
        setChanged();
        notifyObservers();
    }

    /**
     * 检查用户是否是好友
     */
    public boolean isFriend(String user) {
        // Checks every group in turn until a profile id equals user; a null user throws
        // NullPointerException.
        for (String groupName : friendsByGroup.keySet()) {
            for (UserProfileWrapper profile : friendsByGroup.get(groupName)) {
                if (user.equals(profile.getIdentifier())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取好友
     * @param user  用户ID
     * @return      用户资料
     */
    public UserProfileWrapper getFriend(String user){
        // Returns the first match in HashMap iteration order, so a friend listed in several groups
        // may come back through any of them; null when absent.
        for (String groupName : friendsByGroup.keySet()) {
            for (UserProfileWrapper profile : friendsByGroup.get(groupName)) {
                if (user.equals(profile.getIdentifier())) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // A second call, or a call on an instance already released, returns here without touching
        // the event subscriptions.
        if (instance == null) {
            return;
        }
        friendGroupNames.clear();
        friendsByGroup.clear();
        // Unsubscribing keeps the dropped instance from rebuilding on later events.
        FriendshipEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
        instance = null;
    }
}
