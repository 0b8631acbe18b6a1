/*
 * Abstract chat presenter that checks the app's auth token, logs into the IM client if needed,
 * then loads data and fetches a question list that decides whether to show a question dialog or
 * send a message straight away. onCreate registers with EventBus and restores template and query,
 * onResume runs checkLoginAndLoad, and incoming MessageContent events arrive on the main thread
 * and go to handleMessage. The firstRequest flag is shared by doSend and fetchQuestionList:
 * whichever runs first shows progress and clears it, and from then on onResume no longer reloads.
 * fromRobot is set by fetchQuestionList and read by onQuestionList, onQuestionListError and
 * onDialogSelect, so those callbacks send to the robot or through doSend according to the latest
 * fetch.
 */
package com.calravo.imlib.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.priletor.basebusiness.session.SessionHelper;
import com.calravo.core.mvp.BaseView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImClient;
import com.calravo.imlib.core.base.BasePresenter;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.callback.LoginCallback;
import com.calravo.imlib.core.callback.AssignCallback;
import com.calravo.imlib.core.callback.QuestionListCallback;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.imlib.ui.view.QuestionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseChatPresenter<U extends BaseView> extends BasePresenter<U>
        implements AssignCallback,QuestionDialog.Listener,QuestionListCallback {

    public abstract void showMessage(String message, boolean ok);

    public abstract void onServerError(String message);

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void showError(String error);




    protected abstract String getShopId();

    protected abstract String getRobotId();

    protected abstract String getSourceId();

    protected abstract void loadData();


    /**
     * 处理消息
     */
    protected abstract void handleMessage(MessageContent message);

    //是否是第一次请求数据
    private boolean firstRequest = true;

    //页面模板
    protected String template;
    //页面query
    protected String query;

    /**
     * Created by the first fetchQuestionList call that gets past the shop id check, then reused
     * for later lists; dismissed and cleared in onDestroy.
     */
    QuestionDialog dialog;
    //从机器人转到人工
    private boolean fromRobot;

    //记录登录回调
    protected LoginCallback loginCallback = new LoginCallback() {

        // Does the same as the already-logged-in branch of checkLoginAndLoad, after hiding the
        // progress that was shown before login.
        @Override
        public void onSuccess() {
            LogUtils.d("IM_CHAT", "IM登陆成功.");
            hideProgress();
            loadData();
            //获取问题列表
            fetchQuestionList(false);
        }

        @Override
        public void onFailure(int i, String s) {
            LogUtils.d("IM_CHAT", "IM登陆失败. errorCode:" + i + ", reason:" + s);
            hideProgress();

            // The code maps code 2 to a re-login prompt and code 101 to the server's own reason
            // through showMessage; any other code goes to onServerError with both code and reason.
            if(i == 2) {
                showError("登陆过期，请重新登陆"+SessionHelper.getSuffix(getContext()));
            } else if (i == 101) {
                showMessage(s, true);
            } else {
                onServerError("IM登陆失败. errorCode:" + i + ", reason:" + s);
            }
        }
    };

    /**
     * The user id is passed as the pid argument of sendRobotRequest, and onSessionReady runs right
     * after the request is sent.
     */
    @Override
    public void onUserInfoLoaded(final UserInfo userInfo, String lastOrder, boolean isTest) {
        hideProgress();
        //发送请求机器人信息
        sendRobotRequest(userInfo.getUserId(), lastOrder, userInfo.getNickName());
        onSessionReady();
    }

    protected abstract void sendRobotRequest(String pid, String lastOrder, String nickName);

    /**
     * 分配客服失败时触发该回调
     */
    @Override
    public void onAssignError(int errorCode, String errorMsg) {
        hideProgress();
        if(errorCode == 2) {
            showError("登陆过期，请重新登陆"+SessionHelper.getSuffix(getContext()));
            return;
        }
        LogUtils.e("IM_CHAT","获取分配客服id失败:"+errorMsg);
        onSessionFailed();
    }

    protected abstract void onSessionReady();

    protected abstract void onSessionFailed();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Restores only when both are present; the getters below then fill in defaults for
        // anything still null or empty.
        if (getContext() != null && savedInstanceState != null) {
            template = savedInstanceState.getString("template");
            query = savedInstanceState.getString("query");
        }
        // Called for their side effect of storing the defaults in the fields.
        getTemplate();
        getQuery();
    }

    //获取模板
    public String getTemplate() {
        // A null or empty value is replaced by the default, and the default is fetched again on
        // each call while it stays empty.
        if (TextUtils.isEmpty(template)) {
            template = getDefaultTemplate();
        }
        return template;
    }

    public abstract String getDefaultTemplate();

    //获取query
    public String getQuery() {
        if (TextUtils.isEmpty(query)) {
            query = getDefaultQuery();
        }
        return query;
    }

    public abstract String getDefaultQuery();

    @Override
    public void onResume() {
        super.onResume();
        // firstRequest stays true until doSend or fetchQuestionList runs. For example, after the
        // "please log in" prompt the next resume tries the login and load again.
        if (firstRequest) {
            checkLoginAndLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 接受im消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageContent messageContent) {
        LogUtils.d("IM_CHAT", "******收到了eventbus 收消息事件*************id***" + messageContent.getId() + "*****toString*****" + messageContent.toString());
        //消息更新
        handleMessage(messageContent);
    }

    /**
     * 判断是否已经登录
     */
    protected boolean isLoggedIn() {
        // Logged in means a non-empty token in SharedPrefs under the user's key; with no session
        // or no user the token is "" and the check fails.
        return !TextUtils.isEmpty(getAuthToken());
    }

    protected String getAuthToken() {
        if (ImClient.getInstance().getSession() != null && ImClient.getInstance().getUser() != null) {
            return SharedPrefs.getString(getContext(), ImClient.getInstance().getUser().getAuthTokenKey(), "");
        } else {
            return "";
        }
    }

    /**
     * 检查是否登录，未登录时提示登录；IM已登录就直接加载数据，否则先登录IM再加载数据
     */
    public void checkLoginAndLoad() {
        // The app login check comes before any IM call; if it fails, the user is prompted and
        // nothing else happens.
        if (!isLoggedIn()) {
            showError("亲,请先登录"+SessionHelper.getSuffix(getContext()));
            return;
        }
        //判断是否已经登陆IMlib
        if (ImClient.getInstance().isLoggedIn()) {
            loadData();
            //获取问题列表
            fetchQuestionList(false);
        } else {
            // loginCallback hides this progress on both success and failure.
            showProgress();
            //登录IM就绪
            ImClient.getInstance().login(loginCallback);
        }
    }

    /**
     * 发送文本消息
     */
    public void sendText(String message) {
        // Plain text goes with a null group id; question flows call doSend with null text and a
        // group id instead.
        doSend(message, null);
    }

    private void doSend(String textString, String groupId) {
        if (firstRequest) {
            showProgress();
            firstRequest = false;
        }
        // A null shop id stops before sending and hides the progress that may have just been
        // shown; firstRequest stays cleared either way.
        if (getShopId() == null) {
            hideProgress();
            return;
        }
        ImClient.getInstance().sendMessage(getShopId(), getRobotId(), getSourceId(), textString, groupId);

    }

    /**
     * 请求问题列表
     */
    public void fetchQuestionList(boolean isFromRobot) {
        if (firstRequest) {
            showProgress();
            firstRequest = false;
        }
        if (getShopId() == null) {
            hideProgress();
            return;
        }
        // Stored for the async callbacks, which read it instead of a parameter.
        this.fromRobot = isFromRobot;
        if(dialog == null){
            dialog = new QuestionDialog(getContext(), R.style.dialog);
            dialog.setListener(this);
        }
        LogUtils.d("获取问题列表:isFromRobot-->" + fromRobot);
        // When coming from the robot, the robot id is sent as null.
        ImClient.getInstance().getQuestionList(getShopId(), fromRobot ? null : getRobotId(), getSourceId());
    }

    @Override
    public void onQuestionList(QuestionListBean listBean) {
        hideProgress();
        // A null bean, a non-zero status or missing data only hides progress.
        if (listBean == null || listBean.getStatus() != 0 || listBean.getData() == null) {
            return;
        }
        LogUtils.d("获取问题列表成功");
        // With the default 0, group matching is skipped. For example, type 3 maps to "vip"; a
        // group whose mark is "vip" is sent to directly with doSend(null, groupId), and the dialog
        // never appears.
        int type = SharedPrefs.getInt(getContext(), "user_type", 0);
        if (type != 0 && !CollectionUtils.isEmpty(listBean.getData().getGroupList())) {
            for (QuestionListBean.DataBean.GroupList group : listBean.getData().getGroupList()) {
                if (getUserTypeName(type).equals(group.getGroupMark())) {
                    doSend(null, group.getGroupId());
                    return;
                }
            }
        }
        //不是从机器人问题切换过来
        if (!fromRobot && !listBean.getData().isIsExistSession() && !listBean.getData().isIsUseRobot() && !CollectionUtils.isEmpty(listBean.getData().getQuestionList())) {
            dialog.setQuestionList(listBean.getData().getQuestionList());
            // Skips showing the dialog when the context is null or finishing.
            if(getContext() != null && !getContext().isFinishing()){
                dialog.show();
            }
        } else if (fromRobot && !CollectionUtils.isEmpty(listBean.getData().getQuestionList())) {
            dialog.setQuestionList(listBean.getData().getQuestionList());
            if(getContext() != null && !getContext().isFinishing()){
                dialog.show();
            }
        } else {
            if (fromRobot) {
                ImClient.getInstance().sendRobotQuestion(getRobotId(), getSourceId(), null);
            } else {
                sendText(null);
            }
        }
    }

    @Override
    public void onQuestionListError(int errorCode, String reason) {
        hideProgress();
        LogUtils.d("获取问题列表失败：errorCode-->" + errorCode + "reason-->" + reason);
        // Errors take the same fallback as the no-dialog branch of onQuestionList.
        if (fromRobot) {
            ImClient.getInstance().sendRobotQuestion(getRobotId(), getSourceId(), null);
        } else {
            sendText(null);
        }
    }

    @Override
    public void onDialogSelect(String title, String groupId) {
        // A selection sends to the robot or through doSend with the chosen group, depending on the
        // fromRobot value from the last fetch.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (fromRobot) {
            ImClient.getInstance().sendRobotQuestion(getRobotId(), getSourceId(), groupId);
        } else {
            doSend(null, groupId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and removes the login callback so no events or login results
        // reach this presenter after destroy.
        EventBus.getDefault().unregister(this);
        //注销监听
        ImClient.getInstance().removeLoginCallback(loginCallback);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Codes outside 1 to 5 fall back to "putong", the same name as code 2.
     */
    private String getUserTypeName(int userType) {
        if (userType == 1) {//绩分
            return "jifen";
        } else if (userType == 2) {//普通
            return "putong";
        } else if (userType == 3) {//VIP
            return "vip";
        } else if (userType == 4) {//职总
            return "zongjian";
        } else if (userType == 5) {//总经理
            return "zongjingli";
        } else {
            return "putong";
        }
    }
}
