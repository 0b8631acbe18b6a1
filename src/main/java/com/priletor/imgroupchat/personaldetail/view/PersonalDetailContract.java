/*
 * Declares only the view side of the contract: callbacks a presenter calls to show a toast, an
 * error or a member's info and to report friendship, plus a lifecycle binder for its streams.
 */
package com.priletor.imgroupchat.personaldetail.view;

import com.priletor.imgroupchat.groupinfo.membermanagement.model.GroupMemberItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A user's page as its presenter drives it.
 */
public interface PersonalDetailContract {
    interface View {
        void showToast(String message);

        void showMemberInfo(GroupMemberItem info);

        <T> LifecycleTransformer<T> bindToLifecycle();

        void onSameGm(String target);

        void showError(String message);

        void onFriend();

        void onNotFriend();
    }
}
