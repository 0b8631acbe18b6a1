/*
 * Requests chat data from the server through ImManager's shared HTTP client and reports every
 * outcome asynchronously to one ChatCallback. The only state is the connector field:
 * requestConnector fills it on success, resetConnector and clearConnector null it, and the host,
 * port and validity getters read it. Image sending takes two requests in order, first fetching
 * upload parameters and then posting the file to the URL they name, and ends by rebuilding the
 * message with the image URL and size. Conversation sync walks the returned list, reports each
 * entry and then the summed unread count. Results reach the caller only once setCallback has been
 * called.
 */
package com.calravo.imlib.core.chat;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priletor.android.monitor.MonitorSdk;
import com.priletor.android.monitor.domain.network.DNSDetail;
import com.priletor.android.monitor.domain.network.NSLookUp;
import com.priletor.android.monitor.domain.network.NetworkDiagnose;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.exception.NetWorkError;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.bean.BaseResponse;
import com.calravo.imlib.core.bean.BasicUserInfo;
import com.calravo.imlib.core.bean.ConnectorInfoResponse;
import com.calravo.imlib.core.bean.ConversationListResponse;
import com.calravo.imlib.core.bean.FileUploadParamResponse;
import com.calravo.imlib.core.bean.FileUploadResponse;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.bean.TransferInfoResponse;
import com.calravo.imlib.core.db.DbManager;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.http.HttpCallback;
import com.calravo.imlib.core.http.HttpHelper;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.protocol.Body;
import com.calravo.imlib.core.util.ErrorUtils;
import com.calravo.imlib.core.util.MessageConverter;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天服务管理类，负责从server端获取和聊天相关的信息，包括聊天连接器地址、
 * 分配客服、添加用户评分、上传文件、问题列表、同步会话列表、删除会话等
 */
public class ChatServiceManager {


    /**
     * Address from the last successful requestConnector. It is null before the first success and
     * after resetConnector or clearConnector, and the host and port getters fall back to defaults
     * while it is null.
     */
    private ConnectorInfoResponse.ConnectorInfoData.Connector connector;

    /**
     * Single receiver for every result. Each handler reads this field when its response arrives,
     * so results that come back while it is null go no further than the log.
     */
    private ChatCallback callback;

    /**
     * Falls back to an empty string, not null, when no connector is held.
     */
    public String getConnectorHost() {
        return connector != null ? connector.getHost() : "";
    }

    /**
     * 0 means no connector is held; isConnectorValid treats any port at or below 0 as invalid.
     */
    public int getConnectorPort() {
        return connector != null ? connector.getPort() : 0;
    }

    /**
     * True only for a held connector with a non-empty host and a positive port. For example, a
     * host with port 0 gives false. A NullPointerException raised while reading the connector also
     * yields false.
     */
    public boolean isConnectorValid() {
        try {
            return connector != null && !TextUtils.isEmpty(connector.getHost()) && connector.getPort() > 0;
        } catch (NullPointerException exception) {
            return false;
        }
    }

    /**
     * Replaces any earlier callback. Requests already in flight report to whichever callback is
     * set when their response arrives.
     */
    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取连接器
     */
    public void requestConnector() {
        // On success this replaces the stored connector, tells the callback it is ready and
        // reports a network diagnostic for the host to the monitor SDK.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl("connector/get"),
                HttpHelper.getConnectorParams(), ConnectorInfoResponse.class, new HttpCallback<ConnectorInfoResponse>() {
                    @Override
                    public void onSuccess(ConnectorInfoResponse response) {
                        // A null response ends the call silently, with no callback in either
                        // direction.
                        if (response == null) {
                            return;
                        }
                        LogUtils.info("IM_CHAT", "IM connector response:" + response.toString());
                        if (response.isSuccess() && response.isDataLegal()) {
                            // The connector is stored before the host is checked, so an empty host
                            // still leaves a non-null connector. isConnectorValid returns false
                            // for it anyway, because it also checks the host.
                            connector = response.getData().getConnector();
                            // An empty host is reported as 8007, and both onConnectorReady and the
                            // monitor report are skipped.
                            if (TextUtils.isEmpty(connector.getHost())) {
                                LogUtils.debug("IM_CHAT", "im server host is null.");
                                if (callback != null) {
                                    callback.onConnectorError(8007, "im server host is null.");
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onConnectorReady();
                            }
                            // The diagnostic is created with empty values, then given only the
                            // connector host and the current time. It is sent once per successful
                            // request, after onConnectorReady.
                            NetworkDiagnose netWorkDiagnose = new NetworkDiagnose("", "", "", Collections.EMPTY_LIST, new NSLookUp(new DNSDetail(Collections.EMPTY_LIST, 0, Collections.EMPTY_LIST),Collections.EMPTY_LIST, Collections.EMPTY_LIST), 0);
                            netWorkDiagnose.setHostname(connector.getHost());
                            netWorkDiagnose.setTimestamp(System.currentTimeMillis());
                            MonitorSdk.networkMonitor.report(netWorkDiagnose);
                        } else {
                            if (callback != null) {
                                // Server status 2 becomes code 2 with a fixed message, and 101 is
                                // passed on with the server's info. Any other status becomes 8007
                                // with the info appended.
                                if (response.getStatus() == 2) {
                                    callback.onConnectorError(2, "shop token expired");
                                } else if (response.getStatus() == 101) {
                                    callback.onConnectorError(101, response.getInfo());
                                } else {
                                    callback.onConnectorError(8007, "get im connector failed:" + response.getInfo());
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        LogUtils.error("IM_CHAT", "get im connector failed:" + ErrorUtils.getErrorMessage(netWorkError));
                        if (callback != null) {
                            // Network failures keep the code and message that ErrorUtils derives
                            // from the error, rather than a fixed code.
                            callback.onConnectorError(ErrorUtils.getErrorCode(netWorkError), ErrorUtils.getErrorMessage(netWorkError));
                        }
                    }
                });
    }

    /**
     * 获取问题列表
     *
     * @param targetId 目标id
     */
    public void requestQuestionList(final String targetId, String sourceId, String sourceDid) {

        LogUtils.debug("IM_CHAT", "\u83B7\u53D6\u95EE\u9898\u5217\u8868\uFF0C shopId:" + targetId + "sourceType" + sourceId + "businessType" + sourceDid);
        // An empty target id fails at once with 8003, and no request is sent.
        if (TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onQuestionListError(8003, "获取问题列表失败, targetId == null");
            }
            return;
        }
        // Besides the target and source fields, the request sends the current user id read through
        // queryReceiver, with "0" as the fallback.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl("question/list"),
                HttpHelper.getQuestionListParams(targetId, ImManager.getInstance().queryReceiver(ImManager.getInstance().getSpKeyInfo().getUserIdKey(), "0"), sourceId, sourceDid), QuestionListBean.class, new HttpCallback<QuestionListBean>() {
            @Override
            public void onSuccess(QuestionListBean response) {
                if (response != null) {
                    if (callback != null) {
                        // Only status 0 counts as success here. Status 4 is reported as code 2 and
                        // any other status as 8003. With no callback set, the response is dropped
                        // without even the log lines.
                        if (response.getStatus() == 0) {
                            callback.onQuestionList(response);
                            LogUtils.debug("IM_CHAT", "从server获取问题列表成功...");
                        } else {
                            LogUtils.debug("IM_CHAT", "从server获取问题列表失败-->" + response.getInfo() + response.getStatus());
                            if (response.getStatus() == 4) {
                                callback.onQuestionListError(2, "shop token expired");
                            } else {
                                callback.onQuestionListError(8003, "从server获取问题列表失败...");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetWorkError netWorkError) {
                LogUtils.error("IM_CHAT", "获取问题列表异常." + ErrorUtils.getErrorMessage(netWorkError));
                if (callback != null) {
                    // Every network failure of this request is reported as 8003, with the
                    // ErrorUtils message appended.
                    callback.onQuestionListError(8003, "获取问题列表异常, " + ErrorUtils.getErrorMessage(netWorkError));
                }
            }
        });
    }

    /**
     * 转接给客服
     *
     * @param shopId 店铺id
     * @param extOne 扩展字段1
     * @param extTwo 扩展字段2
     * @param extThree 扩展字段3
     * @param extFour 扩展字段4
     * @param isAssignWaiter 是否分配客服（否则转人工客服）
     */
    public void transferToCustomerService(final String shopId, final String extOne, final String extTwo,
                                          final String extThree, final String extFour, final boolean isAssignWaiter ) {
        LogUtils.info("IM_CHAT", (isAssignWaiter ? "分配客服" : "转人工客服") + ", shopId:" + shopId);
        // An empty shop id fails with 8003 before any request or database lookup.
        if (TextUtils.isEmpty(shopId)) {
            if (callback != null) {
                callback.onTransferError(8003, "分配客服失败, targetId == null");
            }
            return;
        }

        // A shop id containing '#' skips the server entirely. The shop user is read from the local
        // database and handed to onTransferred with a null shop id, marked manual only when
        // isAssignWaiter is false.
        if (shopId.contains("#")) {
            if (callback == null) {
                return;
            }
            User shopUser = DbManager.getInstance().getUser(shopId);
            if (isAssignWaiter) {
                callback.onTransferred(shopUser, null, false);
            } else {
                callback.onTransferred(shopUser, null, true);
            }
            return;
        }

        // Assigning a waiter always calls user/route. A manual transfer calls user/manRoute only
        // when an app tag is already stored. For example, isAssignWaiter false with an empty app
        // tag still goes to user/route.
        String path = isAssignWaiter ? "user/route"
                : (TextUtils.isEmpty(ImManager.getInstance().getAppTag()) ? "user/route" : "user/manRoute");
        // The stored app tag is sent only for manual transfers; assigning a waiter sends an empty
        // tag.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl(path), HttpHelper.getTransferParams(shopId,
                ImManager.getInstance().queryReceiver(ImManager.getInstance().getSpKeyInfo().getUserIdKey(), "0"), isAssignWaiter ? "" : ImManager.getInstance().getAppTag(), extOne, extTwo, extThree, extFour), TransferInfoResponse.class,
                new HttpCallback<TransferInfoResponse>() {
                    @Override
                    public void onSuccess(TransferInfoResponse response) {
                        if (response == null) {
                            return;
                        }
                        // A failing response maps status 4 to code 2 with the token message and
                        // every other status to 8003.
                        if (response.isSuccess() && response.isDataLegal()) {
                            handleTransferData(response);
                        } else {
                            LogUtils.info("IM_CHAT", "从server获取分配客服号成功失败-->" + response.toString());
                            if (callback != null) {
                                if (response.getStatus() == 4) {
                                    callback.onTransferError(2, "shop token expired");
                                } else {
                                    callback.onTransferError(8003, "从server获取分配客服号失败...");
                                }
                            }
                        }
                    }

                    // Stores the waiter's session id as the new app tag, which a later manual
                    // transfer sends and which steers it to user/manRoute. The shop id is saved
                    // only when the server returns a non-empty one.
                    private void handleTransferData(TransferInfoResponse response) {
                        TransferInfoResponse.TransferInfoData data = response.getData();
                        BasicUserInfo waiterUser = data.getWaiter().getSessionRecent();
                        LogUtils.debug("IM_CHAT", "从server获取分配客服号成功. customer id:" + waiterUser.toString());

                        ImManager.getInstance().setAppTag(data.getWaiter().getSessionId());
                        if (!TextUtils.isEmpty(data.getShopId())) {
                            ImManager.getInstance().setShopId(data.getShopId());
                        }
                        if (callback != null) {
                            callback.onSessionAssigned(data.getWaiter().getSessionId());

                            // Without a shop model, onTransferred receives a null user. With one,
                            // a shop user is built through the callback and its user id is
                            // overwritten with the waiter's uid.
                            User customerUser = null;
                            TransferInfoResponse.TransferInfoData.ShopModel shopModel = data.getShopModel();
                            if (shopModel != null) {
                                customerUser = callback.createShopUser(shopId, shopModel.getCnName(), shopModel.getShopHeaderImageUrl());
                                customerUser.setUser_id(waiterUser.getUid());
                            }

                            // isManual is always the inverse of isAssignWaiter, matching the '#'
                            // branch above. The shop id passed here is the one from the server,
                            // not the one requested.
                            if (isAssignWaiter) {
                                callback.onTransferred(customerUser, data.getShopId(), false);
                            } else {
                                callback.onTransferred(customerUser, data.getShopId(), true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        LogUtils.error("IM_CHAT", "获取客服转接数据网络异常." + ErrorUtils.getErrorMessage(netWorkError));
                        if (callback != null) {
                            callback.onTransferError(8003, "分配客服失败, " + ErrorUtils.getErrorMessage(netWorkError));
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param source 文件
     * @param originalMessage 源消息
     * @param uplodInter 操作回调
     *
     */
    public void uploadImage(final File source, final Body.Message originalMessage, final IOperationCallback uplodInter) {
        // This first request only fetches upload parameters. The file is sent by uploadToServer,
        // and only when these parameters arrive intact.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl("file/getToken"),
                HttpHelper.getUploadTokenParams(), FileUploadParamResponse.class, new HttpCallback<FileUploadParamResponse>() {
                    @Override
                    public void onSuccess(FileUploadParamResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess() && response.isDataLegal()) {
                            LogUtils.info("IM_CHAT", "获取图片上传参数成功.");
                            //触发图片上传逻辑，参照：uploadToServer方法。
                            uploadToServer(response.getData().getUploadModel(), source, originalMessage, uplodInter);
                        } else {
                            LogUtils.error("IM_CHAT", "获取图片上传参数失败. reason:" + response.getInfo());
                            if (callback != null) {
                                // Here the server status is passed through unchanged as the error
                                // code, with a fixed message. The packet id of the original
                                // message identifies which send failed.
                                callback.onMessageFailed(originalMessage.getPacketId(), uplodInter, response.getStatus(), "获取图片上传参数失败,服务器返回数据异常.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        LogUtils.error("IM_CHAT", "获取图片上传参数失败,网络异常");
                        if (callback != null) {
                            callback.onMessageFailed(originalMessage.getPacketId(), uplodInter, ErrorUtils.getErrorCode(netWorkError), "获取图片上传参数失败,网络异常.");
                        }
                    }
                });
    }

    /**
     * 上传图片到服务器，成功后以图片URL和宽高更新消息。
     *
     * @param uploadParams 上传参数
     * @param imgFile 图片文件
     * @param message 上传消息
     * @param uplodInter 操作回调
     *
     */
    private void uploadToServer(Map<String, String> uploadParams, File imgFile, final Body.Message message, final IOperationCallback uplodInter) {

        // The target URL is the "imgUploadUrl" entry of the server-provided parameters. The whole
        // parameter map plus the file make up the request body.
        ImManager.getInstance().getHttpClient().request(uploadParams.get("imgUploadUrl"), HttpHelper.getUploadParams(uploadParams, imgFile),
                FileUploadResponse.class, new HttpCallback<FileUploadResponse>() {
                    @Override
                    public void onSuccess(FileUploadResponse response) {
                        if (response == null) {
                            return;
                        }
                        //上传成功。
                        if (response.isDataLegal()) {
                            //图片URL。
                            final String fileUrl = response.getInfo().getUrl();
                            LogUtils.debug("IM_CHAT", "上传图片成功, url:" + fileUrl + ", width:" + response.getInfo().getWidth() + ", height:" + response.getInfo().getHeight());

                            try {
                                // The operation callback gets the file URL before the message is
                                // rebuilt. A RemoteException from it is only printed, and the
                                // message update still goes ahead.
                                uplodInter.onResult(1, 0, false, 0.0f, 0.0d, fileUrl);
                            } catch (RemoteException remoteException) {
                                remoteException.printStackTrace();
                            }

                            // The message is rebuilt through its builders rather than edited. The
                            // new chat part carries the URL and a JSON property with the image
                            // size, for example {"width":640,"height":480}.
                            Body.ChatMsg.Builder chatMsgBld = message.getChatMsg().toBuilder();
                            Map<String, Object> property = new HashMap<>();
                            property.put("width", response.getInfo().getWidth());
                            property.put("height", response.getInfo().getHeight());
                            Body.ChatMsg chatMsg = chatMsgBld.setUrl(fileUrl).setProperty(JsonUtils.toJson(property)).build();

                            Body.Message.Builder msgBld = message.toBuilder();
                            msgBld.setChatMsg(chatMsg);

                            // The rebuilt message keeps the original packet id, so
                            // onMessageUpdated and the failure paths identify the same message.
                            Body.Message updatedMessage = msgBld.build();
                            if (callback != null) {
                                callback.onMessageUpdated(updatedMessage.getPacketId(), updatedMessage, uplodInter);
                            }
                        } else {
                            //上传失败。
                            LogUtils.error("IM_CHAT", "上传图片失败, reason:" + response.getInfo());
                            if (callback != null) {
                                // Status 4 becomes code 2 with the token message. Any other status
                                // is passed through unchanged as the code.
                                if(response.getStatus() == 4) {
                                    callback.onMessageFailed(message.getPacketId(), uplodInter, 2, "shop token expired");
                                } else{
                                    callback.onMessageFailed(message.getPacketId(), uplodInter, response.getStatus(), "图片上传失败,服务器返回数据异常.");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        LogUtils.debug("IM_CHAT", "上传图片失败, 网络异常. error:" + netWorkError.getMessage());
                        if (callback != null) {
                            callback.onMessageFailed(message.getPacketId(), uplodInter, ErrorUtils.getErrorCode(netWorkError), "图片上传失败,网络异常.");
                        }
                    }
                });
    }

    /**
     * 添加评分
     *
     * @param shopId 店铺id
     * @param score 评分
     * @param uplodInter 操作回调
     *
     */
    public void setScore(String shopId, int score, final IOperationCallback uplodInter) {
        // Success calls onOperationSuccess. A failing response maps status 4 to code 2 and
        // anything else to 8017, both carrying the server's info. A network failure is also 8017.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl("user/setScore"),
                HttpHelper.getScoreParams(shopId, score), BaseResponse.class, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A null response or a missing callback means nothing is reported.
                        if (callback != null && response != null) {
                            if (response.isSuccess()) {
                                callback.onOperationSuccess(uplodInter);
                            } else {
                                if (response.getStatus() == 4) {
                                    callback.onOperationFailed(uplodInter, 2, response
                                            .getInfo());
                                } else {
                                    callback.onOperationFailed(uplodInter, 8017, response.getInfo());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError error) {
                        if (callback != null) {
                            callback.onOperationFailed(uplodInter, 8017, "网络异常, error:" + error.getMessage());
                        }
                    }
                });
    }

    /**
     * 同步会话列表
     */
    public void syncConversationList() {
        // Syncing reports each usable conversation entry separately, then signals completion and
        // the total unread count once the whole list has been walked.
        ImManager.getInstance().getHttpClient().request(HttpHelper.getUrl("recent/list"),
                HttpHelper.getConversationListParams(), ConversationListResponse.class,
                new HttpCallback<ConversationListResponse>() {
                    @Override
                    public void onSuccess(ConversationListResponse response) {
                        if (response == null) {
                            return;
                        }
                        // With no callback set, even a successful response takes the failure
                        // branch and is only logged. Otherwise only status 4 reaches onError with code 2.
                        if (response.isSuccess() && response.isDataLegal() && callback != null) {
                            handleConversationList(response);
                        } else {
                            if (response.getStatus() == 4 && callback != null) {
                                callback.onError(2, response.getInfo());
                            }
                            LogUtils.debug("IM_CHAT", "同步会话列表失败, info:" + response.getInfo());
                        }
                    }

                    private void handleConversationList(ConversationListResponse response) {
                        List<ConversationListResponse.ConversationListData.ConversationList> conversationList = response.getData().getList();
                        // Entries that are null or have an empty shop id are skipped and add
                        // nothing to the total. For example, counts 3, 2 and 5, where the middle
                        // entry lacks a shop id, give a total of 8.
                        Iterator<ConversationListResponse.ConversationListData.ConversationList> iterator = conversationList.iterator();
                        long totalUnreadCount = 0;
                        while (iterator.hasNext()) {
                            ConversationListResponse.ConversationListData.ConversationList data = iterator.next();
                            if (data == null) {
                                continue;
                            }

                            String shopId = data.getShopId();
                            if (TextUtils.isEmpty(shopId)) {
                                continue;
                            }

                            // Counts are summed into a long, so the total is kept as a long for
                            // onUnreadCountChanged.
                            totalUnreadCount += data.getCount();
                            updateShopInfo(data, shopId);
                            updateLastMessage(data, shopId, data.getCount());
                        }
                        // Both calls run once after the loop, even for an empty list, which
                        // reports a total of 0.
                        callback.onConversationListComplete();
                        callback.onUnreadCountChanged(totalUnreadCount);
                    }

                    // A missing shop model gives an empty nickname and avatar. The User returned
                    // by createShopUser is not used on this path.
                    private void updateShopInfo(ConversationListResponse.ConversationListData.ConversationList data, String shopId) {
                        String shopNick = "";
                        String shopHeader = "";
                        if (data.getShopModel() != null) {
                            shopNick = data.getShopModel().getCnName();
                            shopHeader = data.getShopModel().getShopHeaderImageUrl();
                        }
                        callback.createShopUser(shopId, shopNick, shopHeader);
                    }

                    private void updateLastMessage(ConversationListResponse.ConversationListData.ConversationList data, String shopId, int unreadCount) {
                        String lastMessage = "";
                        long time = 0;
                        // The entry's msg field is parsed as JSON. When parsing yields null, the
                        // time stays 0 and the last message stays empty.
                        JSONObject msgObj = JsonUtils.parseJsonObject(data.getMsg());
                        if (msgObj != null) {
                            time = msgObj.getLongValue("time");
                            JSONObject chatObj = msgObj.getJSONObject("chat_msg");
                            if (chatObj != null) {
                                JSONContent content = new JSONContent();
                                content.setType(chatObj.getIntValue("msg_format"));
                                content.setContent(chatObj.getString("content"));
                                content.setExtra(chatObj.getString("property"));
                                content.setSessionId(chatObj.getString("session_id"));
                                content.setRemoteUrl(chatObj.getString("url"));
                                // The same "url" value fills both the remote URL and the thumbnail
                                // URL.
                                content.setThumUrl(chatObj.getString("url"));

                                // The last-message text is built only for entries with unread
                                // messages. An entry with a count of 0 reports an empty string but
                                // still reports its time.
                                if (unreadCount != 0) {
                                    JSONObject jsonObject = MessageConverter.toJSONObject(content);
                                    lastMessage = jsonObject.toString();
                                }
                            }
                        }

                        // Every entry is reported with status 2, along with its own unread count.
                        callback.onConversationUpdated(shopId, lastMessage, data.getCount(), time, 2);
                    }

                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        // Network failures of the sync are only logged; the callback is not told.
                        LogUtils.debug("IM_CHAT", "同步会话列表失败, error:" + netWorkError.getMessage());
                    }
                });
    }

    /**
     * 重置连接器
     */
    public void resetConnector() {
        // After this, getConnectorHost returns an empty string, getConnectorPort returns 0 and
        // isConnectorValid returns false until the next successful requestConnector.
        LogUtils.debug("IM_CHAT", "reset connector data to null...");
        connector = null;
    }

    /**
     * 删除会话
     *
     * @param shopId 店铺id
     * @param deleteActor 操作回调
     */
    public void deleteConversation(final String shopId, final IOperationCallback deleteActor) {
        // The id returned by ImManager.stripHashSuffix is used both in the request and in
        // onConversationRemoved, so listeners see that form rather than the one passed in.
        final String shopIdNoHash = ImManager.stripHashSuffix(shopId);
        ImManager.getInstance().getHttpClient().request(
                HttpHelper.getUrl("recent/delete"),
                HttpHelper.getDeleteConversationParams(shopIdNoHash), BaseResponse.class, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Without a callback nothing is reported, even when the server confirms
                        // the deletion.
                        if (response == null || callback == null) {
                            return;
                        }

                        // onConversationRemoved is called before onOperationSuccess, so listeners
                        // update their conversation list before the caller's operation completes.
                        if (response.isSuccess()) {
                            callback.onConversationRemoved(shopIdNoHash);
                            callback.onOperationSuccess(deleteActor);
                        } else {
                            // Here server status 2 is passed on as code 2, and every other status
                            // becomes 8003, each carrying the server's info.
                            if (response.getStatus() == 2) {
                                callback.onOperationFailed(deleteActor, 2, response.getInfo());
                            } else {
                                callback.onOperationFailed(deleteActor, 8003, response.getInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError netWorkError) {
                        if (callback == null) {
                            return;
                        }
                        // Network failures are reported as 8003 with the ErrorUtils message.
                        callback.onOperationFailed(deleteActor, 8003, ErrorUtils.getErrorMessage(netWorkError));
                    }
                });
    }



    /**
     * Same effect on the connector as resetConnector, but without the log line.
     */
    public void clearConnector() {
        this.connector = null;
    }

    /**
     * Receiver for every result of this class. Each method is invoked from an HTTP response
     * handler, not from the caller's own thread of control.
     */
    public interface ChatCallback {
        void onError(int code, String desc);

        void onConnectorReady();

        void onConnectorError(int code, String desc);

        /**
         * The sync path always passes status 2, the entry's unread count and the time from the
         * last message.
         */
        void onConversationUpdated(String shopId, String lastMessage, long count, long updatedTime, int status);

        void onConversationRemoved(String shopId);

        void onUnreadCountChanged(long totalUnreadCount);

        /**
         * The transfer path overwrites the returned user's id with the waiter's uid, so it must
         * return a non-null User there; the conversation sync ignores the result.
         */
        User createShopUser(String shopId, String nickname, String avatar);

        /**
         * isManual is true for a manual transfer and false when a waiter is assigned. customer is
         * null when the server sent no shop model.
         */
        void onTransferred(User customer, String shopId, boolean isManual);

        void onTransferError(int code, String desc);

        /**
         * originalPacketId is the packet id of the rebuilt message, which matches that of the
         * message that was sent.
         */
        void onMessageUpdated(long originalPacketId, Body.Message message, IOperationCallback callback);

        /**
         * packetId identifies the message whose image upload failed, and callback is the caller's
         * operation callback passed through unchanged.
         */
        void onMessageFailed(long packetId, IOperationCallback callback, int code, String desc);

        void onQuestionListError(int code, String desc);

        void onSessionAssigned(String sessionId);

        void onQuestionList(QuestionListBean response);

        void onOperationSuccess(IOperationCallback callback);

        void onOperationFailed(IOperationCallback callback, int code, String desc);

        void onConversationListComplete();
    }
}
