package com.alibaba.baichuan.trade.biz.login;

/**
 * Stand-in for the Taobao log-in of the Baichuan SDK: the Taobao host program is not here, so a
 * log-in fails unless a test's own call says the user logged in.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private boolean loggedIn;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        if (loggedIn) {
            callback.onSuccess(0);
        } else {
            callback.onFailure(-1, "Taobao is not installed");
        }
    }
}
