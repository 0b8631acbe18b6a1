/*
 * Runs the chat screen: it turns the launch bundle into target and peer ids and an optional
 * product or order card, loads history pages from ImClient into the shared messages list, and
 * merges in incoming chat messages and system tips. It sends text, images and orders, and keeps
 * typing, network and login state on the attached ChatView. The lifecycle sets the call order:
 * onCreate parses arguments, loadData asks for the first history page and the draft, and the
 * history callback then appends the pending card. onPause saves the draft, stores the unread count
 * for other conversations and unregisters every listener, and onDestroy releases the client and
 * drops the view.
 */
package com.calravo.imlib.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.session.SessionHelper;
import com.priletor.core.ContextHolder;
import com.priletor.core.json.JsonUtils;
import com.priletor.photopicker.PhotoPicker;
import com.priletor.photopicker.PhotoPickerBuilder;
import com.priletor.photopicker.entity.Photo;
import com.calravo.core.mvp.BaseView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.file.FileUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImClient;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.callback.ChatListener;
import com.calravo.imlib.core.callback.ConnectionListener;
import com.calravo.imlib.core.callback.DraftCallback;
import com.calravo.imlib.core.callback.HistoryCallback;
import com.calravo.imlib.core.callback.LoginListener;
import com.calravo.imlib.core.callback.NetworkListener;
import com.calravo.imlib.core.callback.NetworkStatus;
import com.calravo.imlib.core.callback.SendCallback;
import com.calravo.imlib.core.callback.SysCommandListener;
import com.calravo.imlib.core.callback.TypingListener;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ProductMessage;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.message.TypingStatus;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.imlib.ui.util.ChatArguments;
import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.bean.MessageEvent;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.calravo.imlib.ui.business.order.SendOrderDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页Presenter
 */
public class ChatPresenter extends BaseChatPresenter<ChatPresenter.ChatView>
    implements ChatListener, LoginListener,
               NetworkListener, SysCommandListener, TypingListener, ConnectionListener,
               ChatActions, SendOrderDialogFragment.OnOrderSelectedListener {

    /**
     * 加载更多消息回调
     */
    private HistoryCallback historyCallback = new HistoryCallback() {
        // Handles one page of at most 20 messages. The first load (lastMessageId still -1)
        // replaces whatever the list held, and each later page moves the cursor to the id of the
        // page's last element.
        @Override
        public void onHistoryLoaded(List<MessageContent> messageContents) {
            LogUtils.info("IM_CHAT", "加载历史消息成功...");
            // Clearing only while the cursor is -1 lets the first page replace stale content,
            // while pages for "load more" are added to what is already listed.
            if (messages.size() > 0 && lastMessageId == -1) {
                messages.clear();
            }

            boolean hasMore = true;

            if (messageContents != null && messageContents.size() > 0) {
                // The last element's id becomes the cursor for the next fetchHistory call. For a
                // page whose ids run 40 down to 21, the next request starts from 21.
                lastMessageId = messageContents.get(messageContents.size() - 1).getId();
                loadedCount = messageContents.size();
                messages.addAll(messageContents);
                // Pages may arrive in any order relative to messages already listed, so the whole
                // list is re-sorted by time after every merge.
                sortMessages();
            }

            if (null != view) {
                view.dismissLoading();
            }

            // On a first load the pending card goes at the very end, after the sort, so it follows
            // the history. On a "load more" only the view's paging state is updated.
            if (!loadingMore) {
                appendPendingMessage();
                if (null != view) {
                    view.setSendEnabled(true);
                }
            } else {
                // An empty or null page ends paging. loadedCount still holds the previous page's
                // size in that case, because it only changes when messages arrive.
                hasMore = (messageContents != null && messageContents.size() > 0);
                if (null != view) {
                    view.setLoadMoreResult(loadedCount, hasMore);
                }
            }
        }

        @Override
        public void onHistoryError(int errorCode, String errorMessage) {
            if (null != view) {
                view.dismissLoading();
            }

            // Error code 2 is treated as an expired login, the same way sendMessage's failure
            // callback treats it. Any other code is only logged.
            if (errorCode == 2) {
                showError("登陆过期，请重新登陆" + SessionHelper.getSuffix(ContextHolder.getContext()));
            } else {
                LogUtils.info("IM_CHAT", "加载历史消息失败... errorCode:" + errorCode + ", reason:" + errorMessage);
            }
        }
    };
    /**
     * 草稿回调
     */
    private DraftCallback<Draft> draftCallback = new DraftCallback<Draft>() {
        // Only a stored draft with non-empty text reaches the view. hasDraft is then set so that
        // the first send clears the stored copy.
        @Override
        public void onDraftLoaded(Draft draft) {
            if (draft == null) {
                return;
            }
            String content = draft.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (null != view) {
                view.showDraft(content);
            }

            hasDraft = true;
        }

        @Override
        public void onDraftFailed(int errorCode) {
        }

        @Override
        public void onDraftFailed(int errorCode, String errorMsg) {
        }
    };
    /**
     * 是否已加载草稿
     */
    private boolean hasDraft;
    // ui
    private ChatView view;

    /**
     * Parsed from the query's "extra" JSON. When present, it takes precedence over the bundle as
     * the source of the card's native info.
     */
    ImageTextContent imageContent;
    String sourceType;
    String businessType;

    /**
     * 待发送的消息
     */
    private MessageContent pendingMessage;
    /**
     * 待发送的消息是否已添加到消息列表
     */
    private boolean pendingSent;

    /**
     * 商品类型
     */
    private int productType = 0;

    /**
     * Conversation id used for history, unread counts, sending and the blocked check.
     * sendRobotRequest can change it apart from peerId.
     */
    private String targetId;

    /**
     * Starts equal to targetId. Incoming messages and man-route commands are matched against it
     * after ImManager.stripHashSuffix, and drafts are keyed by it through getShopId.
     */
    private String peerId;

    private SendOrderDialogFragment orderDialog;

    /**
     * Text from the bundle's "auto_send_str". It is sent once when the session becomes ready.
     */
    private String autoSendText;
    /**
     * Set by loadData. Until then onLoggedIn does nothing, so no text is sent before the first
     * history load has been requested.
     */
    private boolean resumed;
    /**
     * 消息列表
     */
    private List<MessageContent> messages = new ArrayList<>();
    /**
     * 最后一条消息id
     */
    private long lastMessageId = -1;

    /**
     * Chooses how the history callback treats the page: true means a paging result, false means a
     * first load followed by the pending card.
     */
    private boolean loadingMore;
    /**
     * 加载更多消息数
     */
    int loadedCount = 0;
    /**
     * Guards sendAutoText so the auto text goes out at most once per presenter, even if the
     * session becomes ready again.
     */
    boolean autoSendPending = true;

    /**
     * Set by launchCamera before the capture intent starts. It is read back when request code 119
     * returns.
     */
    private File cameraFile;

    public ChatPresenter(ChatView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Restoring ChatArguments before parsing lets buildNativeMessage fall back to
        // ChatArguments.getExtraJson and getNativeInfo when the query carries no extra.
        super.onCreate(bundle);
        ChatArguments.restoreState(bundle);
        parseArguments(bundle);
    }

    public int getProductType2() {
        return productType;
    }

    /**
     * Any missing bundle, query, JSON object or targetId shows a toast and finishes the view. The
     * early return means no pending card is built in those cases.
     */
    private void parseArguments(Bundle data) {
        if (data == null) {
            onParamError();
            return;
        }
        String query = data.getString("query");
        // Read before the query is checked, so the auto text is kept even when parsing fails
        // afterwards.
        autoSendText = data.getString("auto_send_str");
        if (TextUtils.isEmpty(query)) {
            onParamError();
            return;
        }

        JSONObject object = JsonUtils.parseJsonObject(query);
        if (object == null) {
            onParamError();
            return;
        }

        peerId = targetId = object.getString("targetId");
        String extra = object.getString("extra");
        sourceType = object.getString("sourceType");
        businessType = object.getString("businessType");
        // productType keeps its default of 0 when the key is absent or not an integer.
        Integer type = object.getInteger("productType");
        if (null != type) {
            productType = type;
        }

        imageContent = null;
        if (!StringUtils.isEmpty(extra)) {
            imageContent = JsonUtils.fromJson(extra, ImageTextContent.class);
        }

        if (TextUtils.isEmpty(targetId)) {
            onParamError();
            return;
        }

        buildNativeMessage(data);

    }

    /**
     * Builds at most one pending card from the native info. The card is never sent: its status is
     * preset to SUCCESS, so it only appears in the list as if already delivered.
     */
    private void buildNativeMessage(Bundle data) {

        NativeInfo nativeInfo;
        String extra;
        if (null != imageContent) {
            extra = JsonUtils.toJson(imageContent);
            nativeInfo = imageContent.getNative_info();
        } else {
            extra = ChatArguments.getExtraJson(data);
            nativeInfo = ChatArguments.getNativeInfo(data);
        }

        // Reset first, so a new intent without native info does not show the card from a previous
        // launch.
        pendingMessage = null;
        if (nativeInfo == null) {
            return;
        }

        String messageType = nativeInfo.getMessageType();
        // Only "product" and "order" (case-insensitive) create a pending card. Other types leave
        // none.
        if (messageType.equalsIgnoreCase("product")) {
            // 商品消息
            ProductMessage message = ProductMessage.obtain(extra);
            message.setDisplayType(1);
            message.setProductName(nativeInfo.getProductName());
            message.setProductPrice(nativeInfo.getProductPrice());
            message.setProductUrl(nativeInfo.getProductUrl());
            message.setNativeInfo(nativeInfo);
            pendingMessage = message;
        } else if (messageType.equalsIgnoreCase("order")) {
            // 订单消息
            OrderMessage message = OrderMessage.obtain(extra);
            message.setDisplayType(1);
            message.setOrderNumber(nativeInfo.getOrderSn());
            message.setOrderPrice(nativeInfo.getProductPrice());
            message.setOrderTime(nativeInfo.getOrderTime());
            message.setOrderUrl(nativeInfo.getProductUrl());
            message.setNativeInfo(nativeInfo);
            pendingMessage = message;
        }

        if (pendingMessage != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickName(getView().getNickName());
            String avatarUrl = getView().getAvatarUrl();
            // An empty avatar URL becomes a null portrait instead of a parsed empty Uri.
            userInfo.setPortraitUri(TextUtils.isEmpty(avatarUrl) ? null : UriUtils.stringToUri(avatarUrl));
            pendingMessage.setUserInfo(userInfo);
            pendingMessage.setSendStatus(Status.SUCCESS);
            pendingMessage.setTargetId(targetId);
            pendingMessage.setTime(System.currentTimeMillis());
        }
    }

    public void onParamError() {
        ToastUtils.show(ContextHolder.getContext(), R.string.im_parameter_error);
        exit();
    }

    /**
     * 消息流程
     */
    @Override
    protected void handleMessage(MessageContent content) {
        if (null == content) {
            return;
        }

        // Messages from other conversations are dropped. The sender id is compared without its
        // hash suffix, so a sender carrying the suffix still matches peerId.
        if (!peerId.equals(ImManager.stripHashSuffix(content.getSenderId()))) {
            return;
        }

        LogUtils.info("IM_CHAT", "***消息的id***" + content.getId() + "收到新消息：" + content.toString());

        // A message that came after the IM's last receive is in the history's first page too.
        for (MessageContent listed : messages) {
            if (listed.getId() == content.getId()) {
                return;
            }
        }
        // Appended without re-sorting. Live messages are assumed to arrive in time order after the
        // loaded history.
        messages.add(content);
        if (null != view) {
            view.setSendEnabled(true);
        }
    }

    /**
     * 退出
     */
    public void exit() {
        if (null != view) {
            view.finish();
        }
    }

    private void handleSysCommand(SysCommandMessage content) {
        if (content == null) {
            return;
        }
        LogUtils.warn("收到系统命令消息：" + content.toString());
        // TICK_OFFLINE_BY_OTHER_DEVICE is received but deliberately does nothing here, and unknown
        // types are only logged.
        switch (content.getSysCommandType()) {
            case TICK_OFFLINE_BY_OTHER_DEVICE:
                break;
            case SYSTEM_TIP:
                addSysTip(content);
                break;
            case MAN_ROUTE:// 人工路由
                handleManRoute(content);
                break;
            default:
                LogUtils.warn("不支持的系统命令消息");
                break;
        }
    }

    private void handleManRoute(SysCommandMessage message) {
        if (StringUtils.isEmpty(peerId)) {
            return;
        }
        // Refreshes the question list only when the route command comes from the current peer.
        if (peerId.equals(ImManager.stripHashSuffix(message.getSenderId()))) {
            fetchQuestionList(true);
        }
    }

    private void addSysTip(SysCommandMessage message) {
        // Unlike handleMessage, tips are appended without a sender or duplicate-id check.
        messages.add(message);
        if (null != view) {
            view.setSendEnabled(true);
        }
    }

    /**
     * Returns the live list itself, not a copy, so the adapter and this presenter share and change
     * the same instance.
     */
    public List<MessageContent> getMessages() {
        return messages;
    }

    public void loadHistory(boolean more) {
        loadingMore = more;
        LogUtils.info("IM_CHAT", "****************" + lastMessageId);
        // The cursor is -1 on a first load and the last loaded id afterwards, and each request
        // asks for a page of 20.
        ImClient.getInstance().fetchHistory(targetId, lastMessageId, 20, historyCallback);
    }

    private void appendPendingMessage() {
        if (pendingMessage == null) {
            return;
        }
        messages.add(pendingMessage);
        pendingSent = true;
    }

    // 按消息时间升序排列
    private void sortMessages() {
        // Ascending by time. Comparing instead of subtracting keeps long timestamps from
        // overflowing an int result. Collections.sort is stable, so equal times keep their current
        // order: times 5, 3, 5 become 3, 5, 5 with the two 5s unchanged.
        Collections.sort(messages, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareMessages((MessageContent) object1, (MessageContent) object2);
            }

            public int compareMessages(MessageContent pm1, MessageContent pm2) {
                return pm1.getTime() > pm2.getTime() ? 1 : (pm1.getTime() < pm2.getTime() ? -1 : 0);
            }
        });
    }

    @Override
    protected void loadData() {
        // Passing false resets loadingMore, so the coming callback treats the page as a first
        // load.
        loadHistory(false);
        registerDraftListener();
        resumed = true;
    }

    private void sendAutoText() {
        if (null != view) {
            view.setSendEnabled(true);
        }

        // Sent through send, so the text also appears in the local list.
        if (autoSendPending && !TextUtils.isEmpty(autoSendText)) {
            send(TextMessage.obtain(autoSendText));
            autoSendPending = false;
        }
    }

    @Override
    public String getShopId() {
        return peerId;
    }

    @Override
    public String getRobotId() {
        return sourceType;
    }

    @Override
    public String getSourceId() {
        return businessType;
    }

    /**
     * peerId changes only when a non-empty value is given, while targetId is always replaced.
     * After a call, sending and history may use a different id than incoming filtering and drafts
     * do.
     */
    @Override
    public void sendRobotRequest(String targetId, String peerId, String title) {
        if (!TextUtils.isEmpty(peerId)) {
            this.peerId = peerId;
        }
        this.targetId = targetId;

        if (view != null) {
            view.setTitle(title);
        }
    }

    private void registerDraftListener() {
        ImClient.getInstance().addDraftListener(getShopId(), draftCallback);
    }

    /**
     * 备份草稿
     */
    private void saveDraft() {
        // Only non-empty input is saved, so clearing the field before pausing leaves any earlier
        // stored draft untouched.
        if (view == null) {
            return;
        }
        String content = view.getInputText();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        ImClient.getInstance().saveDraft(getShopId(), content);
    }

    /**
     * 清除草稿
     */
    private void clearDraftIfNeeded() {
        if (hasDraft) {
            ImClient.getInstance().clearDraft(getShopId());
            hasDraft = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
        // 保存除当前会话外的未读消息数
        long unread = ImClient.getInstance().getTotalUnreadCount() - ImClient.getInstance().getUnreadCount(targetId);
        long remaining = unread > 0L ? unread : 0L;
        SharedPrefs.putLong(ContextHolder.getContext(), "im_spkeys_unread_message_count", remaining);
        // The current conversation's count is cleared only after it has been subtracted above.
        ImClient.getInstance().clearUnreadCount(targetId);
        // Unregistering also stops and clears the session and stops receiving, so the screen gets
        // no messages while paused.
        unregisterListeners();
    }

    @Override
    public void showNotice(String message, boolean success) {
        if (getView() != null) {
            getView().showNotice(message, success);
        }
    }

    @Override
    public void showError(String message) {
        if (getView() != null) {
            getView().showToast(message);
        }
    }

    @Override
    public void showMessage(String message, boolean ok) {
        showNotice(message, ok);
    }

    @Override
    public void onServerError(String message) {
        if (getView() != null) {
            getView().showError(message);
        }
    }

    @Override
    public void showProgress() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    @Override
    public void hideProgress() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    @Override
    public void onLoginSuccess() {
        fetchQuestionList(true);
    }

    @Override
    public void onLoginFailed(String reason) {
        if (getView() != null) {
            getView().showError("服务器连接失败，请重试(T＿T)");
            ToastUtils.show(ContextHolder.getContext(), reason);
        }
    }

    @Override
    public void onLoginStart() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    @Override
    public void onLoginEnd() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * 会话建立
     */
    @Override
    protected void onSessionReady() {
        sendAutoText();
    }

    /**
     * 会话失败
     */
    @Override
    protected void onSessionFailed() {
        if (getView() != null) {
            getView().refreshList();
        }
    }

    /**
     * 重新发送
     */
    @Override
    public void resend(MessageContent content) {
        // Removed first so that send can append it at the end. When send rejects the message and
        // does not add it back, it returns to its old index. A message not yet in the list (index
        // -1) is never re-inserted here.
        int index = messages.indexOf(content);
        messages.remove(content);
        content.setTargetId(targetId);
        send(content);
        if (index >= 0 && !messages.contains(content)) {
            messages.add(index, content);
        }
    }

    /**
     * 发送消息，不添加到本地消息列表
     */
    @Override
    public void sendSilently(MessageContent content) {
        sendMessage(content, false);
    }

    @Override
    public void onItemClick(MessageContent msg) {
        if (msg == null || null == getView()) {
            return;
        }

        // Product cards whose native productType is neither 1 nor 2 open the full native info.
        // Types 1 and 2 show the small card with name and jump URL, as order cards do.
        if (msg instanceof ProductMessage) {
            ProductMessage message = (ProductMessage) msg;
            if (message.getNativeInfo() != null
                && message.getNativeInfo().getProductType() != 1
                && message.getNativeInfo().getProductType() != 2) {
                getView().showNativeInfo(message.getNativeInfo());
            } else if (message.getNativeInfo() != null) {
                // 展示商品小卡
                getView().showProductInfo(message.getNativeInfo().getProductName(), message
                    .getNativeInfo().getJumpUrl());
            }
        } else if (msg instanceof OrderMessage) {
            OrderMessage message = (OrderMessage) msg;
            if (message.getNativeInfo() != null) {
                getView().showProductInfo(message.getNativeInfo().getProductName(), message
                    .getNativeInfo().getJumpUrl());
            }
        }
    }

    @Override
    public void doSend(String title, String imageUrl) {
        if (null != getView()) {
            getView().showProductInfo(title, imageUrl);
        }
    }

    /**
     * 是否拉黑用户
     */
    @Override
    public boolean isBlocked() {
        // True when targetId carries the suffix tested by ImManager.hasHash888Suffix.
        return ImManager.hasHash888Suffix(targetId);
    }

    /**
     * 关闭刷新进度
     */
    @Override
    public void disableSend() {
        if (null != getView()) {
            getView().setSendEnabled(false);
        }

    }

    /**
     * System commands and typing notices go to the server but never into the visible list.
     */
    private boolean isShowable(MessageContent content) {
        return content.type() != Type.SYS_CMD
            && content.type() != Type.MSG_TYPING;
    }

    /**
     * 发送消息
     */
    @Override
    public void send(MessageContent content) {
        sendMessage(content, true);
    }

    /**
     * Steps run in order: a login check, a null check, clearing the draft, defaulting targetId,
     * the legality check, the local add, then the network send. The draft is cleared before the
     * legality check, so a rejected message still removes it.
     */
    public void sendMessage(final MessageContent message, boolean showLocally) {
        if (!ImClient.getInstance().isLoggedIn()) {
            ToastUtils.show(ContextHolder.getContext(), "尚未登录,请先登录...");
            return;
        }
        if (message == null) {
            return;
        }
        // 清除草稿
        clearDraftIfNeeded();
        // 自动设置targetId
        if (TextUtils.isEmpty(message.getTargetId())) {
            message.setTargetId(targetId);
        }
        // 去除非法消息
        if (!message.isLegalMessage()) {
            LogUtils.info("IM_CHAT", "发送消息不合法, 消息不包含#号， toUid:" + message.getTargetId());
            return;
        }
        // Added before the network result, so a message appears at once. Its shown state then
        // depends on the callback.
        if (isShowable(message)) {
            if (showLocally) {
                messages.add(message);
                if (view != null) {
                    view.setSendEnabled(true);
                }
            }
        }
        ImClient.getInstance().sendMessage(message, new SendCallback() {
            @Override
            public void onSendSuccess(MessageContent messageContent) {
                // Typing notices are sent often and must not change the send control or the log.
                if (messageContent.type() == Type.MSG_TYPING) {
                    return;
                }
                LogUtils.info("IM_CHAT", "发送消息成功...");
                if (null != view) {
                    view.setSendEnabled(true);
                }
            }

            @Override
            public void onSendFailed(int errorCode, String errorMessage) {
                if (message.type() == Type.MSG_TYPING) {
                    return;
                }
                LogUtils.info("IM_CHAT", "发送消息失败, errorCode:" + errorCode + ",reason:" + errorMessage);
                if (null != view) {
                    view.setSendEnabled(false);
                }

                // Error code 2 means an expired login and gets the same session-suffixed toast as
                // history errors.
                if (errorCode == 2) {
                    showError("登陆过期，请重新登陆" + SessionHelper.getSuffix(ContextHolder.getContext()));
                }
            }

            @Override
            public void onSendProgress(int progress) {
                if (message.type() == Type.MSG_TYPING) {
                    return;
                }
                LogUtils.info("IM_CHAT", "发送消息中, progress:" + progress);
                if (null != view) {
                    view.setSendEnabled(false);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 110 is a single gallery URI, 119 is the camera file prepared in launchCamera, and
        // PhotoPicker results carry a serialized list of photos.
        if (requestCode == 110) {
            // 图库选择图片
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                LogUtils.debug("IM_CHAT", "===========图库选择图片的路径===========" + " " + uri.toString());
                send(ImageMessage.obtain(uri));
            }
        } else if (requestCode == 119) {
            // 拍照
            if (cameraFile != null) {
                LogUtils.debug("IM_CHAT", "===========拍照图片的路径===========" + " " + cameraFile.getAbsolutePath().toString());
                send(ImageMessage.obtain(cameraFile.getAbsolutePath()));
            }
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (data == null) {
                return;
            }
            ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra(PhotoPickerBuilder.KEY_SELECTED_PHOTOS);
            // Each selected photo becomes its own image message, in the order the picker returned
            // them.
            for (Photo photo : photos) {
                send(ImageMessage.obtain(Uri.parse(photo.getPath())));
            }
        }
    }

    public void openGallery() {
        if (getActivity() == null) {
            return;
        }
        // Allows up to 6 images in a 4-column grid, with no camera tile and no GIFs. The chosen
        // photos come back in onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.getInstance()
            .setMaxCount(6)
            .setShowCamera(false)
            .setPreviewEnabled(true)
            .setGifEnabled(false)
            .setColumnCount(4)
            .setMultiSelect(true)
            .start(getActivity());
    }

    public void openCamera() {
        try {
            if (!FileUtils.isSdCardAvailable()) {
                ToastUtils.show(ContextHolder.getContext(), R.string.im_sd_card_does_not_exist);
                return;
            }
            // On Android 6.0 and later, without the camera permission, the request with code 1000
            // ends here. onRequestPermissionsResult then starts the camera if permission is
            // granted.
            if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        1000);
                    return;
                }
            }

            launchCamera();
        } catch (Exception e) {
            ToastUtils.show(ContextHolder.getContext(), R.string.im_open_camera_failed);
            e.printStackTrace();
        }
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is assigned before the activity starts, because the result for 119 reads this
        // field to find the captured image.
        cameraFile = createImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, 119);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // An empty grant array, as when the request is cancelled, counts as denied and
                // shows the long toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    ToastUtils.showLong(ContextHolder.getContext(), "请在应用管理中打开“相机”访问权限！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses external cache when available, otherwise internal cache. Names follow "image" plus the
     * current millisecond count plus ".jpg", so repeated captures do not share a file.
     */
    private File createImageFile() {
        File dir = FileUtils.getExternalCacheDir(ContextHolder.getContext());
        if (dir == null) {
            dir = ContextHolder.getContext().getCacheDir();
        }  // 缓存文件夹
        FileUtils.createDir(dir);
        String name = "image" + System.currentTimeMillis() + ".jpg";
        return new File(dir, name);// 指定的路径初始化File对象
    }

    public void onNewIntent(Intent intent) {
        // Re-runs argument parsing for the new bundle. The list is then emptied and the cursor
        // reset to -1, so the next history load is treated as a first page for the new
        // conversation.
        onCreate(intent.getExtras());
        if (!CollectionUtils.isEmpty(messages)) {
            messages.clear();
            onLoadingFinished();
        }
        lastMessageId = -1;
        checkLoginAndLoad();
    }

    /**
     * 注册监听器
     */
    public void registerListeners() {
        // The base class's loginCallback is removed before this presenter registers itself. These
        // registrations are undone by unregisterListeners, which onPause calls.
        ImClient.getInstance().removeLoginCallback(loginCallback);
        ImClient.getInstance().addLoginListener(this);
        ImClient.getInstance().addChatListener(this);
        ImClient.getInstance().addNetworkListener(this);
        ImClient.getInstance().addSysCommandListener(this);
        ImClient.getInstance().addTypingListener(this);
        ImClient.getInstance().addConnectionListener(this);
    }

    /**
     * 注销监听器
     */
    public void unregisterListeners() {
        ImClient.getInstance().removeLoginListener(this);
        ImClient.getInstance().removeChatListener(this);
        ImClient.getInstance().removeNetworkListener(this);
        ImClient.getInstance().removeSysCommandListener(this);
        ImClient.getInstance().stopSession();
        ImClient.getInstance().clearSession();
        ImClient.getInstance().removeTypingListener(this);
        ImClient.getInstance().removeConnectionListener(this);

        ImClient.getInstance().stopReceiving();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImClient.getInstance().release();
        // After this, callbacks that arrive late find a null view and skip their UI updates.
        historyCallback = null;
        draftCallback = null;
        view = null;
    }

    /**
     * EventBus delivers on the main thread. The message is reset to CREATE and sent without being
     * added to the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null || event.getMessage() == null) {
            return;
        }
        event.getMessage().setSendStatus(Status.CREATE);
        sendMessage(event.getMessage(), false);
    }

    @Override
    public void onSysCommand(SysCommandMessage msg) {
        handleSysCommand(msg);
    }

    @Override
    public void onTypingStatus(TypingStatus state) {
        switch (state) {
            case TYPING:
                if (null != view) {
                    view.showTyping();
                }
                break;
            case IDLE:
                if (null != view) {
                    view.hideTyping();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkStatus(NetworkStatus status) {
        switch (status) {
            case CONNECTED:
                if (null != view) {
                    view.setReconnecting(false);
                }
                break;
            case CONNECTING:
            // Any state other than CONNECTED shows the reconnecting state, including a lost
            // network.
            case DISCONNECTED:
            case NETWORK_UNAVAILABLE:
                if (null != view) {
                    view.setReconnecting(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoggedIn(boolean success) {
        // Acts only after loadData has run and the client itself reports a logged-in state,
        // whatever the success flag says.
        if (success && resumed && ImClient.getInstance().isLoggedIn()) {
            sendText(null);
        }
    }

    @Override
    public void onConnectionError(int errorCode, String errorMessage) {
        if (getView() != null) {
            getView().showError("服务器连接失败，请重试");
        }
    }

    public void showOrderDialog(View v) {
        // Created once and reused. The state checks before show keep the same fragment from being
        // added twice.
        if (orderDialog == null) {
            orderDialog = new SendOrderDialogFragment();
            orderDialog.setOnOrderSelectedListener(this);
        }
        if (!orderDialog.isVisible() && !orderDialog.isRemoving() && !orderDialog.isAdded()) {
            if (getActivity() != null) {
                orderDialog.show(getActivity().getSupportFragmentManager(), "OrderListDialog");
            }
        }
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the view that was tapped.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 发送选中的订单
     * @param orders 订单列表
     */
    @Override
    public void onOrdersSelected(List<OrderMessage> orders) {
        for (OrderMessage message : orders) {
            // Display type 0 marks a sent order, unlike the pending card built with 1. Each order
            // goes through resend, and since it is not in the list yet, send appends it.
            message.setDisplayType(0);
            resend(message);
        }
    }

    @Override
    public void onLoadingFinished() {
        if (view != null) {
            view.setSendEnabled(false);
        }
    }

    @Override
    public String getDefaultQuery() {
        return "";
    }

    @Override
    public String getDefaultTemplate() {
        return "";
    }

    /**
     * Callbacks the presenter makes on the screen. The presenter keeps the reference until
     * onDestroy sets it to null.
     */
    public interface ChatView extends BaseView {
        /**
         * 滚动到底部
         */
        void scrollToBottom();

        /**
         * 是否显示正在输入
         */
        void showTyping();

        void hideTyping();

        /**
         * 刷新
         */
        void refreshList();

        void showError(String msg);

        void showToast(String msg);

        void setSendEnabled(boolean enabled);

        void showLoading();

        void hideLoading();

        void dismissLoading();

        void showNotice(String message, boolean success);

        /**
         * 重新连接
         */
        void setReconnecting(boolean reconnecting);

        String getNickName();

        String getAvatarUrl();

        void finish();

        void setTitle(String shopName);

        void setLoadMoreResult(int loadedCount, boolean hasMore);

        String getInputText();

        void showNativeInfo(NativeInfo nativeInfo);

        void showProductInfo(String title, String img);

        void showDraft(String content);
    }
}
