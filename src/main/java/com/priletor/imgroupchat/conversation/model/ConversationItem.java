/*
 * Base for entries in the conversation list: subclasses supply the timestamp, unread count,
 * summary, open and mark-read behaviour for their wrapped data. Identity comes from the
 * conversation id plus type, so the same conversation matches across rebuilt lists. Sorting uses
 * the subclass timestamp and puts the newest item first.
 */
package com.priletor.imgroupchat.conversation.model;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

/**
 * 会话列表项的基类
 */
public abstract class ConversationItem<T> implements Comparable {
    /**
     * Subclasses set these; equals and hashCode dereference conversationId and conversationType
     * without null checks.
     */
    protected T data;
    protected String conversationId;
    protected TIMConversationType conversationType;

    /**
     * 获取消息时间戳
     *
     * @return 消息时间戳
     */
    public abstract long getTimestamp();

    /**
     * 获得消息总未读数
     *
     * @return 消息条数
     */
    public abstract long getUnreadCount();

    /**
     * 获取消息摘要
     *
     * @return 消息摘要
     */
    public abstract String getSummary();

    /**
     * 打开该会话
     */
    public abstract void open(Context context);

    /**
     * 标记会话已读
     */
    public abstract void markRead();

    /**
     * 获取会话类型
     * @return      ConversationType
     */
    public TIMConversationType getConversationType(){
        return conversationType;
    }

    /**
     * 获取会话内容封装类
     * @return  会话内容封装类
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 获取会话的Id
     * @return      Id
     */
    public String getConversationId(){
        return conversationId;
    }

    /**
     * Equal only for the same concrete class with equal id and type, so two subclasses that share
     * an id never match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConversationItem<?> that = (ConversationItem<?>) o;
        return conversationId.equals(that.conversationId) && conversationType == that.conversationType;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal items land in the same hash bucket; a
        // null id or type throws here.
        int result = conversationId.hashCode();
        result = 31 * result + conversationType.hashCode();
        return result;
    }

    /**
     * Descending by timestamp: with this at 100 and the other at 200, diff is 100 and this returns
     * 1, sorting after the newer item. Returning only the sign keeps a large long difference from
     * being cut down to an int.
     */
    @Override
    public int compareTo(Object o) {
        if(o instanceof ConversationItem){
            long diff = ((ConversationItem) o).getTimestamp() - getTimestamp();
            if(diff>0){
                return 1;
            }else if(diff<0){
                return -1;
            }else{
                return 0;
            }
        }else {
            // Anything that is not a ConversationItem cannot be ordered and is rejected with
            // ClassCastException.
            throw new ClassCastException();
        }
    }
}
