/*
 * Lists only one-to-one conversations. When the page is created for a novice, it also asks its
 * presenter for the new-user notices and shows their titles in the inherited notice view. The
 * presenter is handed in through setNewUserMessagePresenter and must be set before inject, which
 * points the presenter's callback back at this page. The load starts in onActivityCreated and ends
 * in onNewUserMessageLoaded, and the presenter is released in onDestroy.
 */
package com.priletor.imgroupchat.conversation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.priletor.imgroupchat.conversation.model.NewUserMessagePresenter;
import com.priletor.imgroupchat.groupchat.domain.NewUserMessageResponse;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

/**
 * The message centre's page of the user's friends' messages (chats with one user); a novice also
 * gets the new-user notices above them. The page is its own injector (FriendMsgModule).
 */
public class FriendMsgFragment extends ConversationListFragment implements FriendMsgFragmentComponent.FriendMsgFragmentSubcomponent,
        FriendMsgFragmentComponent.FriendMsgFragmentSubcomponentBuilder {
    NewUserMessagePresenter newUserMessagePresenter;

    /**
     * The flag goes into the arguments bundle so onActivityCreated can read it back, also after
     * the framework recreates the page.
     */
    public static FriendMsgFragment newInstance(boolean isNovice) {
        FriendMsgFragment fragment = new FriendMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNovice", isNovice);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setNewUserMessagePresenter(NewUserMessagePresenter presenter) {
        newUserMessagePresenter = presenter;
    }

    @Override
    public void inject(FriendMsgFragment instance) {
        // The presenter must already be set when this runs; afterwards loaded notices come back to
        // onNewUserMessageLoaded.
        instance.newUserMessagePresenter.setModelCallback(instance);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("isNovice")) {
            newUserMessagePresenter.loadNewUserMessage();
        }
    }

    @Override
    public void onNewUserMessageLoaded(NewUserMessageResponse.NewUserMessageData data) {
        // Titles are joined one per line, messages before courses. Two messages A and B and one
        // course C give A, B and C on three lines, and trim drops the final line break.
        StringBuilder text = new StringBuilder();
        if (data.getMessageNewLast() != null) {
            for (NewUserMessageResponse.NewNoticeMessageData message : data.getMessageNewLast()) {
                text.append(message.getTitle()).append('\n');
            }
        }
        if (data.getCollegeCourse() != null) {
            for (NewUserMessageResponse.NewNoticeBussinessData course : data.getCollegeCourse()) {
                text.append(course.getTitle()).append('\n');
            }
        }
        // With both lists null or empty the text stays empty and the notice is left as it was.
        if (notice != null && text.length() > 0) {
            notice.setText(text.toString().trim());
            notice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (newUserMessagePresenter != null) {
            newUserMessagePresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean accepts(TIMConversation conversation) {
        // Group conversations are left to the customer-service page, which accepts only the Group
        // type.
        return conversation.getType() == TIMConversationType.C2C;
    }
}
