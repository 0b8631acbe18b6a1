/*
 * Presents a group join request as a conversation entry. Its timestamp is the request's add time,
 * the unread count is set from outside, and the summary is assembled from localized string pieces
 * according to the request type and whether the logged-in user sent or received it. Opening and
 * marking read have no effect.
 */
package com.priletor.imgroupchat.conversation.model;

import android.content.Context;

import com.priletor.imgroupchat.R;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

/**
 * 群管理会话类
 * <p>
 * 群管理会话的数据为群请求通知
 */
public class GroupManageConversation extends ConversationItem<TIMGroupPendencyItem> {
    private final String tag = "GroupManageConversation";
    private long unreadCount;

    /**
     * 构造器
     */
    public GroupManageConversation(TIMGroupPendencyItem item) {
        // Only the wrapped request is set here; the id and type fields of the base class are not
        // assigned by this constructor.
        this.data = item;
    }

    @Override
    public long getTimestamp() {
        // Dereferences data with no null check, unlike getSummary.
        return this.data.getAddTime();
    }

    @Override
    public long getUnreadCount() {
        // Starts at zero until setUnreadCount is called.
        return this.unreadCount;
    }

    @Override
    public String getSummary() {
        // An entry without a request gives an empty summary.
        if (this.data == null) {
            return "";
        }
        String fromUser = this.data.getFromUser();
        String toUser = this.data.getToUser();
        // The logged-in user's id, read through the application-wide context, is compared with the
        // sender and receiver to pick the wording.
        String identify = LoginUserInfo.getInstance().getIdentifier(com.priletor.core.ContextHolder.getContext());
        // fromUser is dereferenced here, so a request without a sender throws
        // NullPointerException.
        boolean fromIsSelf = fromUser.equals(identify);
        switch (this.data.getPendencyType()) {
            case INVITED_BY_OTHER:
                if (fromIsSelf) {
                    return com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_me) +
                            com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_invite) +
                            toUser + com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_add);
                } else if (toUser.equals(LoginUserInfo.getInstance().getIdentifier(com.priletor.core.ContextHolder.getContext()))) {
                    return fromUser + com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_invite) +
                            com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_me) +
                            com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_add);
                } else {
                    return fromUser + com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_invite) +
                            toUser + com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_add);
                }
            // A request the applicant made is the sender (me or fromUser), the apply text, and the
            // group name; GroupManager returns an empty name for a group it has not cached.
            case APPLY_BY_SELF:
                if (fromIsSelf) {
                    return com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_me) +
                            com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_apply) +
                            GroupManager.getInstance().getGroupName(this.data.getGroupId());
                } else {
                    return fromUser + com.priletor.core.ContextHolder.getContext().getResources().getString(R.string.summary_group_apply) +
                            GroupManager.getInstance().getGroupName(this.data.getGroupId());
                }
        }
        // Any other request type gives an empty summary.
        return "";
    }

    @Override
    public void open(Context context) {
        // Intentionally does nothing, so selecting this entry opens no screen.
        return;
    }

    @Override
    public void markRead() {
        // Intentionally does nothing; read state for this entry exists only through
        // setUnreadCount.
        return;
    }

    /**
     * 设置未读计数
     * @param unreadCount       未读计数
     */
    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
