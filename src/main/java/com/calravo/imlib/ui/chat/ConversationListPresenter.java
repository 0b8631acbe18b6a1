/*
 * Conversation list presenter: keeps an in-memory list of conversations loaded from ImClient
 * history, sorts it newest first and tells the view to refresh. Reloads happen on a resume that
 * follows a pause, when the page becomes visible through setVisibleHint, and on incoming messages
 * while visible. Network, connection and logistics events are forwarded to the view. Because the
 * shop id is null, the base class's doSend and fetchQuestionList return early, so no messages or
 * question lists come from here. registerListeners is the only place this presenter is added as an
 * ImClient listener.
 */
package com.calravo.imlib.ui.chat;

import android.content.Context;

import com.priletor.basebusiness.session.SessionHelper;
import com.calravo.core.mvp.BaseView;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.imlib.core.ImClient;
import com.calravo.imlib.core.callback.NetworkStatus;
import com.calravo.imlib.core.callback.LoginCallback;
import com.calravo.imlib.core.callback.ConnectionListener;
import com.calravo.imlib.core.callback.ConversationCallback;
import com.calravo.imlib.core.callback.ImListener;
import com.calravo.imlib.core.conversation.Conversation;
import com.calravo.imlib.core.logistics.LogisticsInfo;
import com.calravo.imlib.core.logistics.LogisticsManager;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.SysCommandMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: 会话列表 Presenter
 */
public class ConversationListPresenter extends BaseChatPresenter<ConversationListPresenter.ChatView> implements
        ImListener, ConnectionListener, LogisticsManager.Listener {
    private LogisticsManager logistics;

    /**
     * Filled in place by historyCallback, so the reference returned by getConversations stays
     * current.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private ChatView view;
    /**
     * visible gates reloads driven by messages; pendingResume is set by onPause so the next
     * onResume reloads; firstResume stops setVisibleHint(true) from acting before the first
     * onResume.
     */
    private boolean visible;
    private boolean pendingResume;
    private boolean firstResume = true;

    private ConversationCallback historyCallback = new ConversationCallback() {
        @Override
        public void onLoaded(List<Conversation> conversations) {
            // A null result keeps the old list, but the view is still refreshed.
            if (conversations != null) {
                ConversationListPresenter.this.conversations.clear();
                ConversationListPresenter.this.conversations.addAll(conversations);
                sortConversations();
            }
            view.onRefresh();
        }

        @Override
        public void onError(int errorCode, String reason) {
            // Code 2 prompts for login again; every error is logged and the list is left
            // unchanged.
            if (errorCode == 2) {
                showError("登陆过期，请重新登陆"+ SessionHelper.getSuffix(getContext()));
            }
            LogUtils.d("IM_CHAT", "加载历史会话失败，errorCode:" + errorCode + ",reason:" + reason);
        }
    };

    /**
     * The context argument is not stored; getContext comes from the base class.
     */
    public ConversationListPresenter(ChatView view, Context context) {
        this.view = view;
        logistics = new LogisticsManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        firstResume = false;
        visible = true;
        // On the first resume pendingResume is false, so loading is left to the base onResume's
        // checkLoginAndLoad; later resumes after a pause reload only when the IM client is already
        // logged in.
        if (pendingResume && ImClient.getInstance().isLoggedIn()) {
            loadData();
        }
        pendingResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        pendingResume = true;
    }

    /**
     * Becoming hidden only clears the flag. Becoming visible loads right away, or logs in first
     * with a callback that shows no progress and only logs failures.
     */
    public void setVisibleHint(boolean visible) {
        if (!visible) {
            this.visible = false;
        } else if (firstResume) {
            // ignore until the first onResume.
            return;
        } else {
            this.visible = true;
            if (ImClient.getInstance().isLoggedIn()) {
                loadData();
            } else {
                ImClient.getInstance().login(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        loadData();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LogUtils.i("login failed. errorCode:" + i + ", reason:" + s);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        historyCallback = null;
        unregisterListeners();
    }

    // ---------------------------  注册监听器  -----------------------------

    public void registerListeners() {
        ImClient.getInstance().addConnectionListener(this);
        ImClient.getInstance().addImListener(this);
    }

    public void unregisterListeners() {
        ImClient.getInstance().removeImListener(this);
        ImClient.getInstance().removeConnectionListener(this);
        // Also calls release on the shared ImClient, not just removing this presenter's listeners.
        ImClient.getInstance().release();
    }

    @Override
    protected void loadData() {
        requestHistory();
    }

    @Override
    protected void handleMessage(MessageContent message) {
        // Incoming messages trigger a full history reload, but only while the page is visible.
        if (visible) {
            requestHistory();
        }
    }

    public void refreshView() {
        view.onSessionReady();
    }

    /**
     * The view receives showMessage with the same arguments, while showError is passed on to the
     * view's onServerError.
     */
    @Override
    public void showMessage(String message, boolean error) {
        if (getView() != null) {
            getView().showMessage(message, error);
        }
    }

    @Override
    public void showError(String message) {
        if (getView() != null) {
            getView().onServerError(message);
        }
    }

    @Override
    public void onServerError(String message) {
        // The view gets a fixed connection-failed text and the detailed message is shown as a
        // toast.
        if (getView() != null) {
            getView().showError("服务器连接失败，请重试(T＿T)");
            ToastUtils.show(getContext(), message);
        }
    }

    @Override
    public void showProgress() {
        if (getView() != null) {
            getView().showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (getView() != null) {
            getView().hideProgress();
        }
    }

    @Override
    protected void onSessionReady() {

    }

    @Override
    protected void onSessionFailed() {

    }

    /**
     * A null shop id makes the base class's send and question-list paths hide progress and return.
     */
    @Override
    protected String getShopId() {
        return null;
    }

    @Override
    protected String getRobotId() {
        return null;
    }

    @Override
    protected String getSourceId() {
        return null;
    }

    /**
     * 获取历史聊天列表
     */
    public void requestHistory() {
        ImClient.getInstance().loadHistory(historyCallback);
    }

    /**
     * Newest first: times 5 and 9 sort as 9, 5; items that are not Conversation count as time 0,
     * and equal times keep their order because the sort is stable.
     */
    private void sortConversations() {
        // 按时间倒序排列
        @SuppressWarnings("unchecked")
        Comparator<Object> c = (o1, o2) -> {
            long t1 = 0, t2 = 0;
            if (o1 instanceof Conversation) {
                t1 = ((Conversation) o1).getTime();
            }
            if (o2 instanceof Conversation) {
                t2 = ((Conversation) o2).getTime();
            }
            if (t1 > t2) {
                return -1;
            } else if (t1 < t2) {
                return 1;
            } else {
                return 0;
            }
        };
        Collections.sort(conversations, c);
    }

    @Override
    public String getDefaultQuery() {
        return null;
    }

    @Override
    public String getDefaultTemplate() {
        return null;
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onLogisticsChanged(LogisticsInfo info, boolean updated) {
        view.onLogisticsChanged(info, updated);
    }

    @Override
    protected void sendRobotRequest(String shopId, String pid, String nickName) {

    }

    public interface ChatView extends BaseView {

        void showMessage(String message, boolean ok);

        void onServerError(String message);

        void showProgress();

        void hideProgress();

        void showError(String error);

        void onLoadingChanged(boolean loading);

        void onLogisticsChanged(LogisticsInfo info, boolean forceRefresh);

        void onLoginSuccess();

        void onLoginFailed();

        void onRefresh();

        void onSessionReady();
    }

    // -------------------------  网络监听相关  -------------------------


    @Override
    public void onNetworkStatusChanged(NetworkStatus status) {
        // CONNECTED clears the loading state; the other three states set it.
        switch (status) {
            case CONNECTED:
                view.onLoadingChanged(false);
                break;
            case CONNECTING:
            case DISCONNECTED:
            case NETWORK_UNAVAILABLE:
                view.onLoadingChanged(true);
                break;
        }
    }




    /** 系统命令消息 */
    @Override
    public void onSysCommand(SysCommandMessage message){
        handleSysCommand(message);
    }

    /**
     * 处理系统命令消息
     */
    private void handleSysCommand(SysCommandMessage sysCommand) {
        if(sysCommand == null){
            return;
        }
        LogUtils.i("收到系统命令消息："+sysCommand.toString());
        // Both known command types are accepted without action; any other type is only logged.
        switch (sysCommand.getSysCommandType()){
            case SYSTEM_TIP:
                break;
            case TICK_OFFLINE_BY_OTHER_DEVICE:
                break;
            default:
                LogUtils.i("不支持的系统命令消息");
                break;
        }
    }

    public void refreshLogistics() {
        logistics.refresh();
    }

    /**
     * Returns the live list itself, which is refilled by historyCallback.
     */
    public List<Conversation> getConversations() {
        return conversations;
    }

    @Override
    public void onConnected() {
        // Connection events are passed to the view as login success or failure.
        view.onLoginSuccess();
    }

    @Override
    public void onDisconnected() {
        view.onLoginFailed();
    }

    @Override
    public void onError(int errorCode, String reason) {

    }
}
