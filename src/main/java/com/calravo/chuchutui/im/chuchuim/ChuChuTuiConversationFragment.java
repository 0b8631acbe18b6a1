/*
 * A fragment that acts as the ConversationListPresenter's ChatView and draws the conversations
 * itself into a plain LinearLayout. onCreate starts the IM and wires the presenter; the fragment's
 * lifecycle and visibility calls are passed on to it. Each onRefresh clears the layout and
 * inflates one row per conversation that the presenter holds. A tap routes to the customer chat
 * with the shop id as targetId, and a long press deletes the conversation through ImClient, then
 * asks the presenter for the history again. A single status TextView shows loading, error or empty
 * text.
 */
package com.calravo.chuchutui.im.chuchuim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.ImManager;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.core.ImClient;
import com.calravo.imlib.core.conversation.Conversation;
import com.calravo.imlib.core.logistics.LogisticsInfo;
import com.calravo.imlib.ui.chat.ConversationListPresenter;
import com.priletor.core.json.JsonUtils;

/**
 * The message centre's conversations with the shops' customer service, newest first; a tap opens
 * one's chat (route /native_customer/), a long press deletes one.
 */
public class ChuChuTuiConversationFragment extends Fragment implements ConversationListPresenter.ChatView {
    private ConversationListPresenter presenter;
    private LinearLayout list;
    private TextView status;

    public static ChuChuTuiConversationFragment newInstance(Bundle bundle) {
        ChuChuTuiConversationFragment fragment = new ChuChuTuiConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImManager.init returns early once the IM client has been set up, so calling it on every
        // creation only starts the IM the first time.
        ImManager.getInstance().init(getContext());
        // The presenter gets this fragment both in its constructor and through attachView; then it
        // receives the saved state, and only after that are its listeners registered.
        presenter = new ConversationListPresenter(this, getContext());
        presenter.attachView(this);
        presenter.onCreate(savedInstanceState);
        presenter.registerListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        list = (LinearLayout) root.findViewById(R.id.conversation_list);
        status = (TextView) root.findViewById(R.id.conversation_status);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call setUserVisibleHint before onCreate, while presenter is still null;
        // such early hints are skipped.
        if (presenter != null) {
            presenter.setVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives before onCreateView has found the layout is dropped; rows are
        // only drawn once the view exists.
        if (list == null) {
            return;
        }
        // Every refresh rebuilds all rows from scratch, so a conversation never shows twice after
        // repeated refreshes.
        list.removeAllViews();
        for (final Conversation conversation : presenter.getConversations()) {
            // Each row is inflated against the list without being attached (false) and added at
            // the end, in the presenter's order; its name falls back to the shop id when the
            // conversation carries no shop.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation, list, false);
            ((TextView) item.findViewById(R.id.conversation_name)).setText(conversation.getShop() == null
                    ? conversation.getShopId() : conversation.getShop().getNick_name());
            // The last message is held as a JSON string; when it does not parse (null), the
            // preview is empty, otherwise it shows the "content" field.
            JSONObject last = JsonUtils.parseJsonObject(conversation.getLastMessage());
            ((TextView) item.findViewById(R.id.conversation_message)).setText(last == null ? "" : last.getString("content"));
            ((TextView) item.findViewById(R.id.conversation_unread)).setText(conversation.getUnreadCount() > 0
                    ? String.valueOf(conversation.getUnreadCount()) : "");
            // The query sent to the chat is a JSON object with the one key targetId, e.g.
            // {"targetId":"123"} for shop id 123.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject query = new JSONObject();
                    query.put("targetId", conversation.getShopId());
                    ARouter.getInstance().build("/native_customer/").withString("template", "NATIVE_CUSTOMER")
                            .withString("query", query.toJSONString()).navigation(getActivity());
                }
            });
            // Returning true consumes the long press, so the same touch does not also fire the tap
            // and open the chat.
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    delete(conversation.getShopId());
                    return true;
                }
            });
            list.addView(item);
        }
        // The status shows only when the list ended with zero rows, and its text is reset to the
        // empty-list string, replacing any loading or error text left in it.
        status.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        status.setText(R.string.conversation_empty);
    }

    private void delete(String shopId) {
        // On success the list is reloaded through the presenter rather than by removing the row
        // here; on failure the IM's message is shown as a toast.
        ImClient.getInstance().deleteConversation(shopId, new IOperationCallback() {
            @Override
            public void onResult(int result, int code, boolean success, float progress, double value, String message) {
                if (success) {
                    presenter.requestHistory();
                } else {
                    showMessage(message, false);
                }
            }
        });
    }

    @Override
    public void showMessage(String message, boolean ok) {
        // Nothing is shown for a null or empty message, or once the fragment has no context; the
        // ok flag does not change the output.
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            ToastUtils.show(getContext(), message);
        }
    }

    @Override
    public void onServerError(String message) {
        showError(message);
    }

    @Override
    public void showProgress() {
        // getString needs the fragment to be attached, so this call relies on the presenter
        // showing progress only while the fragment is attached.
        showStatus(getString(R.string.conversation_loading));
    }

    @Override
    public void hideProgress() {
        // status is null until onCreateView has run; then there is nothing to hide.
        if (status != null) {
            status.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        showStatus(error);
    }

    private void showStatus(String text) {
        // Loading and error text share the one status view, so a later call replaces the earlier
        // text.
        if (status != null) {
            status.setText(text);
            status.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These ChatView callbacks need nothing from the list and are left empty.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onLogisticsChanged(LogisticsInfo info, boolean forceRefresh) {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onSessionReady() {
    }
}
