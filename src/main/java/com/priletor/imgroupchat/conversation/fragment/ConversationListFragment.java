/*
 * Shows a page of IM conversations in a plain LinearLayout, with accepts left to subclasses. Each
 * onResume logs in through LoginUserInfo and reloads on success. A ConversationEvent notice also
 * triggers a reload, posted to the list's queue; the observer is added in onCreateView and removed
 * in onDestroyView. reload filters the SDK's conversations through accepts and, when
 * listsGroupRequests is true, fetches pending group requests before show sorts the items and
 * rebuilds one tappable row per item.
 */
package com.priletor.imgroupchat.conversation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.imgroupchat.R;
import com.priletor.imgroupchat.conversation.model.ConversationItem;
import com.priletor.imgroupchat.conversation.model.GroupManageConversation;
import com.priletor.imgroupchat.conversation.model.LoginUserInfo;
import com.priletor.imgroupchat.conversation.model.NormalConversation;
import com.priletor.imgroupchat.event.ConversationEvent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import dagger.android.support.AndroidSupportInjection;

/**
 * A message-centre page of group-IM conversations: it logs the user in to the IM, lists the
 * conversations it takes newest first (name, last message, unread count; a page may add the group
 * join requests as one entry), reloads when a
 * conversation changes and when shown again, and opens a conversation on a tap.
 */
public abstract class ConversationListFragment extends Fragment implements Observer {
    private LinearLayout list;
    private TextView status;
    protected TextView notice;

    /** Whether this page lists the conversation. */
    protected abstract boolean accepts(TIMConversation conversation);

    @Override
    public void onAttach(Context context) {
        // Members are injected before super.onAttach so they are ready for the rest of the
        // lifecycle.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_group_conversations, container, false);
        list = (LinearLayout) view.findViewById(R.id.group_conversation_list);
        status = (TextView) view.findViewById(R.id.group_conversation_status);
        notice = (TextView) view.findViewById(R.id.group_conversation_notice);
        // Paired with deleteObserver in onDestroyView, so each view registers once and stops
        // receiving change notices when it is destroyed.
        ConversationEvent.getInstance().addObserver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login runs every time the page resumes. The list fills only after login succeeds, and a
        // failure shows the error code in the status line.
        LoginUserInfo.getInstance().login(getContext(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (status != null) {
                    status.setText(getString(R.string.group_im_login_failed, code));
                }
            }

            @Override
            public void onSuccess() {
                reload();
            }
        });
    }

    @Override
    public void onDestroyView() {
        ConversationEvent.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // With no view yet, there is nothing to reload.
        if (list == null) {
            return;
        }
        // After the other observers (the friend and group caches) have taken the change.
        list.post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /** Whether this page also lists the group join requests (one entry, the newest shown). */
    protected boolean listsGroupRequests() {
        return false;
    }

    private void reload() {
        if (list == null) {
            return;
        }
        final List<ConversationItem> items = new ArrayList<>();
        // Each accepted SDK conversation becomes a NormalConversation item; the others are left
        // out.
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            if (accepts(conversation)) {
                items.add(new NormalConversation(conversation));
            }
        }
        if (listsGroupRequests()) {
            // The request fetch reports back through a callback, so show runs from there. On error
            // the conversations still show, without the request entry.
            TIMGroupManagerExt.getInstance().getGroupPendencyList(new TIMValueCallBack<List<TIMGroupPendencyItem>>() {
                @Override
                public void onError(int code, String desc) {
                    show(items);
                }

                @Override
                public void onSuccess(List<TIMGroupPendencyItem> requests) {
                    // All requests collapse into one item built from the first, with the request
                    // count as its unread count, e.g. three requests show as one entry with 3.
                    if (!requests.isEmpty()) {
                        GroupManageConversation item = new GroupManageConversation(requests.get(0));
                        item.setUnreadCount(requests.size());
                        items.add(item);
                    }
                    show(items);
                }
            });
        } else {
            show(items);
        }
    }

    private void show(List<ConversationItem> items) {
        // Sorts by ConversationItem's natural order, then rebuilds every row from scratch.
        Collections.sort(items);
        list.removeAllViews();
        // An empty list shows the no-conversation text; otherwise the status line is cleared.
        status.setText(items.isEmpty() ? getString(R.string.group_im_no_conversation) : "");
        for (final ConversationItem item : items) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.im_item_group_conversation, list, false);
            // Only a NormalConversation has its own name; any other item, here the request entry,
            // gets the group-requests label.
            String name = item instanceof NormalConversation ? ((NormalConversation) item).getName() : getString(R.string.group_im_group_requests);
            // Each row is filled from one format string with the name, the summary and the unread
            // count.
            row.setText(getString(R.string.group_im_conversation_row, name, item.getSummary(), item.getUnreadCount()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            list.addView(row);
        }
    }

    private void open(ConversationItem item) {
        // The item decides what to open, using this fragment's context.
        item.open(getContext());
    }
}
