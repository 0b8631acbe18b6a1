/*
 * Shows one user, optionally within the group named by the group_id extra, and routes the buttons
 * to the presenter. initView reads the extras, wires the admin, silence and send buttons, and
 * gives the presenter its view; initData asks for the member record and the friend state. Each
 * admin or silence action reports back through showToast, which also refetches the member so
 * labels and visibility follow the new role or silence. The buttons' visibility depends on the
 * viewer's own role from GroupManager, not on the shown user's role.
 */
package com.priletor.imgroupchat.personaldetail.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.imgroupchat.R;
import com.priletor.imgroupchat.conversation.model.GroupManager;
import com.priletor.imgroupchat.groupchat.IMChatActivity;
import com.priletor.imgroupchat.groupinfo.membermanagement.model.GroupMemberItem;
import com.priletor.imgroupchat.personaldetail.presenter.PersonalDetailPresenter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import java.util.Collections;

import io.reactivex.subjects.BehaviorSubject;

/**
 * One user's page (extras group_id, userId): the profile and, in a group, the membership; the
 * group's owner sets or cancels an admin, the owner or an admin silences a member; a friend is
 * marked; "send message" opens a chat once the server says the two may talk.
 */
public class PersonalDetailActivity extends BaseActivity<PersonalDetailPresenter> implements PersonalDetailContract.View, View.OnClickListener {
    /**
     * Emits true in onDestroy, and bindToLifecycle ends presenter streams on that value.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();
    private String groupId;
    private String userId;
    /**
     * Null until showMemberInfo runs; taps before that treat the user as neither admin nor
     * silenced.
     */
    private GroupMemberItem member;
    private TextView name;
    private TextView info;
    private TextView friend;
    private TextView admin;
    private TextView silence;

    public static void start(Context context, String groupId, String userId) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_personal_detail;
    }

    @Override
    public void initView() {
        groupId = getIntent().getStringExtra("group_id");
        userId = getIntent().getStringExtra("userId");
        name = (TextView) findViewById(R.id.personal_name);
        info = (TextView) findViewById(R.id.personal_info);
        friend = (TextView) findViewById(R.id.personal_friend);
        admin = (TextView) findViewById(R.id.personal_admin);
        silence = (TextView) findViewById(R.id.personal_silence);
        for (int id : new int[]{R.id.personal_admin, R.id.personal_silence, R.id.personal_send}) {
            findViewById(id).setOnClickListener(this);
        }
        presenter.setView(this);
        presenter.onInitArguments(getIntent().getExtras());
    }

    @Override
    public void initData() {
        presenter.fetchMemberInfo(userId);
        presenter.checkFriendship(Collections.singletonList(userId));
    }

    @Override
    protected void onDestroy() {
        destroyed.onNext(true);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The role is read from the last fetched member, so a tap toggles against what the screen
        // shows.
        boolean isAdmin = member != null && member.getMemberInfo() != null && member.getMemberInfo().getRole() == TIMGroupMemberRoleType.Admin;
        if (v.getId() == R.id.personal_admin) {
            if (isAdmin) {
                presenter.cancelAdmin(userId);
            } else {
                presenter.setAdmin(userId);
            }
        } else if (v.getId() == R.id.personal_silence) {
            if (isSilenced()) {
                presenter.cancelSilence(userId);
            } else {
                presenter.setSilence(userId);
            }
        } else {
            presenter.checkSameGm(userId);
        }
    }

    private boolean isSilenced() {
        // The stored value is compared with the current epoch second as an end time: with 1600
        // stored and now 1000 the member is silenced, with 900 stored they are not.
        return member != null && member.getMemberInfo() != null
                && member.getMemberInfo().getSilenceSeconds() > System.currentTimeMillis() / 1000;
    }

    /** An action's result: told, and the member shown anew. */
    @Override
    public void showToast(String message) {
        // Refetching after every message lets the labels show the new state; showError calls the
        // base toast directly to avoid this refetch.
        super.showToast(message);
        presenter.fetchMemberInfo(userId);
    }

    @Override
    public void showMemberInfo(GroupMemberItem item) {
        member = item;
        name.setText(item.getNickName());
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(item.getAttestation()) ? "" : item.getAttestation());
        // Without a group the viewer counts as NotMember, which hides both group actions.
        TIMGroupMemberRoleType myRole = TextUtils.isEmpty(groupId) ? TIMGroupMemberRoleType.NotMember : GroupManager.getInstance().getSelfRole(groupId);
        if (item.getMemberInfo() != null) {
            // The role's text follows the attestation, and the trim below removes the leading
            // space when there is no attestation.
            text.append(' ').append(item.getMemberInfo().getRole());
            admin.setText(item.getMemberInfo().getRole() == TIMGroupMemberRoleType.Admin ? R.string.group_im_cancel_admin : R.string.group_im_set_admin);
            silence.setText(isSilenced() ? R.string.group_im_cancel_silence : R.string.group_im_set_silence);
        }
        info.setText(text.toString().trim());
        // Setting admins is for the group owner only, and silencing is for the owner or an admin.
        // Both stay hidden when the user has no membership record.
        admin.setVisibility(item.getMemberInfo() != null && myRole == TIMGroupMemberRoleType.Owner ? View.VISIBLE : View.GONE);
        silence.setVisibility(item.getMemberInfo() != null && (myRole == TIMGroupMemberRoleType.Owner || myRole == TIMGroupMemberRoleType.Admin) ? View.VISIBLE : View.GONE);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(destroyed, true);
    }

    @Override
    public void onSameGm(String target) {
        // Opens a one-to-one chat with the id the check returned.
        IMChatActivity.start(this, target, TIMConversationType.C2C);
    }

    @Override
    public void showError(String message) {
        super.showToast(message);
    }

    @Override
    public void onFriend() {
        friend.setText(R.string.group_im_friend);
    }

    @Override
    public void onNotFriend() {
        friend.setText(R.string.group_im_not_friend);
    }
}
