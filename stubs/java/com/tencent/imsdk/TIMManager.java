package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK 3.x (its API is served by no registry): a small IM service held
 * in this process. It keeps users, groups (members, roles, silence), friend lists and each user's
 * conversations; the SDK calls of the app read and change that state for the logged-in user and
 * answer through their callbacks. The server side (adding users, groups, members and friends, and
 * a message from another user) is what the IM's console and other clients would do.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    final Map<String, TIMUserProfile> users = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** owner -> friend -> the owner's friend group name. */
    final Map<String, Map<String, String>> friends = new HashMap<>();
    /** owner -> conversation key -> conversation. */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final List<com.tencent.imsdk.ext.group.TIMGroupPendencyItem> pendencies = new ArrayList<>();
    String self;

    public static TIMManager getInstance() {
        return instance;
    }

    public int getEnv() {
        return 0;
    }

    /** Logs in a user the IM knows; code 6208 for an unknown one. */
    public void login(String identifier, TIMCallBack callBack) {
        if (identifier == null || !users.containsKey(identifier)) {
            callBack.onError(6208, "unknown user " + identifier);
            return;
        }
        self = identifier;
        callBack.onSuccess();
    }

    public String getLoginUser() {
        return self;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The logged-in user's conversations that hold a message. */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        if (self != null) {
            for (TIMConversation conversation : conversationsOf(self).values()) {
                if (!conversation.messages.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversationOf(self, type, peer);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return self != null && conversationsOf(self).remove(type + "/" + peer) != null;
    }

    private Map<String, TIMConversation> conversationsOf(String owner) {
        Map<String, TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> map = conversationsOf(owner);
        TIMConversation conversation = map.get(type + "/" + peer);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            map.put(type + "/" + peer, conversation);
        }
        return conversation;
    }

    /** Sends as the message's sender: error code, or 0 once each receiver holds it. */
    int deliver(TIMConversationType type, String peer, TIMMessage message) {
        String sender = message.getSender();
        if (type == TIMConversationType.Group) {
            Group group = groups.get(peer);
            if (group == null || !group.members.containsKey(sender)) {
                return 10007;
            }
            if (group.members.get(sender).silenceUntil > System.currentTimeMillis() / 1000) {
                return 10017;
            }
            for (String member : group.members.keySet()) {
                conversationOf(member, type, peer).messages.add(message);
            }
        } else {
            if (!users.containsKey(peer)) {
                return 6011;
            }
            conversationOf(sender, type, peer).messages.add(message);
            if (!peer.equals(sender)) {
                conversationOf(peer, type, sender).messages.add(message);
            }
        }
        if (!sender.equals(self) && (type == TIMConversationType.Group ? groups.get(peer).members.containsKey(self) : peer.equals(self))) {
            for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                listener.onNewMessages(Collections.singletonList(message));
            }
        }
        return 0;
    }

    /** For the ext.group parts of the stand-in: the groups. */
    public Map<String, Group> groupTable() {
        return groups;
    }

    /** For the ext.sns parts of the stand-in: owner -> friend -> friend group name. */
    public Map<String, Map<String, String>> friendTable() {
        return friends;
    }

    public List<com.tencent.imsdk.ext.group.TIMGroupPendencyItem> pendencyTable() {
        return pendencies;
    }

    public Map<String, TIMUserProfile> userTable() {
        return users;
    }

    /**
     * Changes a member as the logged-in user: only the owner sets roles, and the owner or an admin
     * silences members below them. 0, or 10007 (not a member), 10004 (not allowed).
     */
    public int modifyMember(String groupId, String identifier, TIMGroupMemberRoleType role, Long silenceSeconds) {
        Group group = groups.get(groupId);
        TIMGroupMemberInfo me = group == null || self == null ? null : group.members.get(self);
        TIMGroupMemberInfo member = group == null ? null : group.members.get(identifier);
        if (me == null || member == null) {
            return 10007;
        }
        if (role != null) {
            if (me.role != TIMGroupMemberRoleType.Owner || member.role == TIMGroupMemberRoleType.Owner || role == TIMGroupMemberRoleType.Owner) {
                return 10004;
            }
            member.role = role;
        }
        if (silenceSeconds != null) {
            if (me.role.ordinal() >= member.role.ordinal() || me.role == TIMGroupMemberRoleType.Normal) {
                return 10004;
            }
            member.silenceUntil = silenceSeconds == 0 ? 0 : System.currentTimeMillis() / 1000 + silenceSeconds;
        }
        return 0;
    }

    public static final class Group {
        public final String id;
        public final String name;
        public final String type;
        public final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

        Group(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    /** The IM service's own side, as its console and the other users' clients change it. */
    public static final class Server {
        private Server() {
        }

        public static void reset() {
            instance.users.clear();
            instance.groups.clear();
            instance.friends.clear();
            instance.conversations.clear();
            instance.pendencies.clear();
            instance.self = null;
        }

        public static void addUser(String identifier, String nickName, String faceUrl) {
            instance.users.put(identifier, new TIMUserProfile(identifier, nickName, faceUrl));
        }

        /** Custom profile data, e.g. the attestation shown on a member's page. */
        public static void setCustomInfo(String identifier, String key, String value) {
            instance.users.get(identifier).getCustomInfo().put(key, value.getBytes());
        }

        /** owner puts friend in the friend group groupName (one direction). */
        public static void addFriend(String owner, String friend, String groupName) {
            Map<String, String> list = instance.friends.get(owner);
            if (list == null) {
                list = new LinkedHashMap<>();
                instance.friends.put(owner, list);
            }
            list.put(friend, groupName);
        }

        /** type is "Public", "Private" or "ChatRoom"; the owner is its first member. */
        public static void addGroup(String groupId, String name, String type, String owner) {
            instance.groups.put(groupId, new Group(groupId, name, type));
            addMember(groupId, owner, TIMGroupMemberRoleType.Owner);
        }

        public static void addMember(String groupId, String identifier, TIMGroupMemberRoleType role) {
            instance.groups.get(groupId).members.put(identifier, new TIMGroupMemberInfo(identifier, role));
        }

        /** A message that another user sends at a time (seconds). */
        public static int send(String from, TIMConversationType type, String to, String text, long time) {
            TIMMessage message = new TIMMessage();
            message.sender = from;
            message.timestamp = time;
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            message.addElement(elem);
            return instance.deliver(type, to, message);
        }

        /** A request to join a group: an application (from the user) or an invitation (from to to). */
        public static void addPendency(String groupId, String from, String to,
                                       com.tencent.imsdk.ext.group.TIMGroupPendencyGetType type, long time) {
            instance.pendencies.add(new com.tencent.imsdk.ext.group.TIMGroupPendencyItem(groupId, from, to, type, time));
        }

        public static TIMGroupMemberInfo member(String groupId, String identifier) {
            return instance.groups.get(groupId).members.get(identifier);
        }
    }
}
