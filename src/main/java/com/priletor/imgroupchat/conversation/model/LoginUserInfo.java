package com.priletor.imgroupchat.conversation.model;

import android.content.Context;

import com.calravo.core.utils.prefs.SharedPrefs;
import com.priletor.imgroupchat.event.ConversationEvent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * The logged-in user on the group IM: the app's uid under the IM's account prefix.
 */
public class LoginUserInfo {
    public static final String PREFIX = "meiriyituan_";
    private static final LoginUserInfo instance = new LoginUserInfo();

    public static LoginUserInfo getInstance() {
        return instance;
    }

    public String getIdentifier(Context context) {
        return PREFIX + SharedPrefs.getString(context, "uid", "");
    }

    /** Logs the app's user in to the IM unless they are already; the conversations then reload. */
    public void login(Context context, final TIMCallBack callBack) {
        String identifier = getIdentifier(context);
        if (identifier.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onSuccess();
            return;
        }
        TIMManager.getInstance().login(identifier, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                ConversationEvent.getInstance().onConversationChanged();
                callBack.onSuccess();
            }
        });
    }
}
